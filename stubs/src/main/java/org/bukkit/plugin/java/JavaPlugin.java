// Stand-in for the Bukkit API, written from the plug-in's calls; not the real API (see README.md).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

/** A plug-in's main class; its config is config.yml in its data folder, with the jar's config.yml as the default file. */
public abstract class JavaPlugin {
    private File dataFolder;
    private URLClassLoader loader;
    private Map<?, ?> description;
    private FileConfiguration config;

    /** Called by the server that loads the plug-in, before onLoad. */
    public final void init(File dataFolder, URLClassLoader loader, Map<?, ?> description) {
        this.dataFolder = dataFolder;
        this.loader = loader;
        this.description = description;
    }

    public void onLoad() {
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    /** The command that plugin.yml declares under that name, or null. */
    public Command getCommand(String name) {
        Map<?, ?> commands = (Map<?, ?>) description.get("commands");
        return commands != null && commands.containsKey(name) ? new Command() : null;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = new FileConfiguration();
        try {
            config.load(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Copies the jar's config.yml into the data folder when no config.yml is there. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            dataFolder.mkdirs();
            try (InputStream in = loader.findResource("config.yml").openStream()) {
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
