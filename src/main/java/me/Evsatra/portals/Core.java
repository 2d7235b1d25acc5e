/*
 * Runs a Bukkit plugin that keeps itself in a static field from load time, registers itself as an
 * event listener, and hands block place and break, entity portal and player portal events to
 * blockEvent.onEvent. It also handles the "portals" command, open only to ops, with the
 * subcommands reset, save, print and help. Portal data and the "Port" value live in the plugin's
 * config.yml, which is written back to disk on disable and by the save and print subcommands.
 */
package me.Evsatra.portals;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityPortalEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin implements Listener
{
/**
 * Set in onLoad, before onEnable; scheduleSyncDelayedTask passes it to the scheduler, so a call
 * before onLoad would pass null.
 */
public static Core instance;
@Override
public void onLoad() {
    instance = this;
}

/**
 * t is the delay in server ticks, and the scheduler's task id is returned; blockEvent.onPortal
 * calls this with a delay of 1.
 */
public static int scheduleSyncDelayedTask(Runnable r, int t) {
    return Bukkit.getScheduler().scheduleSyncDelayedTask(instance, r, t);
}


    public void onEnable() {
        // Registering this object is what routes events to the four @EventHandler methods below.
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        // The returned command is not used; "portals" still reaches onCommand, because JavaPlugin
        // is the default executor for its own commands.
        this.getCommand("portals");
        // Seeds the defaults "Portals.0" and "Port" only when the data folder has no config.yml
        // yet; an existing file is left as loaded.
        if (!new File(this.getDataFolder(), "config.yml").exists()) {
            this.saveDefaultConfig();
            FileConfiguration config = this.getConfig();
            /*
            - set the "Portals"' level in the "config.yml" file.
            */
            config.set("Portals.0", "x=0/y=0/z=0");
            // These values are set in memory only and reach the file when saveConfig runs in
            // onDisable or through /portals save.
            config.set("Port", 1);
        }
    }
    /**
     * Writes the in-memory config, including portals recorded while the server ran, to config.yml.
     */
    public void onDisable() {
        this.saveConfig();
    }
    /**
     * Each handler passes its event and this plugin to blockEvent.onEvent, which picks the
     * handling method by the event's name.
     */
    @EventHandler
    public void onBlockPlaceEvent(BlockPlaceEvent e) {
        blockEvent.onEvent(e ,this);
    }
    @EventHandler
    public void onBlockBreakEvent(BlockBreakEvent e) {
        blockEvent.onEvent(e ,this);
    }
    @EventHandler
    public void onEntityPortalEvent(EntityPortalEvent e) {
        blockEvent.onEvent(e, this);
    }
    @EventHandler
    public void onPortal(PlayerPortalEvent e) {
        blockEvent.onEvent(e, this);
    }

    /**
     * Every path returns true, so Bukkit never shows the command's usage text; because non-ops are
     * turned away first, the later isOp() checks always pass.
     */
    public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
        /*
            - All potentially dangerous and harmful to server commands should be
            - only enabled to ops.
        */
        if(sender.isOp() == false) {
            sender.sendMessage("You're not an op, thus can't run this command!");
            return true;
        }
        if(args.length > 0) {
            if(sender.isOp() & args[0].equalsIgnoreCase("reset")) {
            // Reset deletes the file, writes the default config.yml again and sets the seed keys;
            // reloadConfig then reads the configuration back from disk.
            File configFile = new File(this.getDataFolder(), "config.yml");
            configFile.delete();
            this.saveDefaultConfig();
            FileConfiguration config = this.getConfig();
            /*
            - set the "Portals"' level in the "config.yml" file.
            */
            config.set("Portals.0", "x=0/y=0/z=0");
            config.set("Port", 1);
            this.reloadConfig();
            sender.sendMessage("" + ChatColor.DARK_PURPLE + "Reseting config file for portals...");
            return true;
            }
            if(sender.isOp() & args[0].equalsIgnoreCase("save")) {
                this.saveConfig();
                sender.sendMessage("" + ChatColor.DARK_PURPLE + "Saving config file for portals...");
                return true;
            }
        }
        if(args.length > 0) {
            // The config is saved first, so the printed file matches what is in memory; with a
            // second argument, only lines containing it as a case-sensitive substring are sent,
            // e.g. "/portals print Port" sends only lines that contain "Port".
            if(sender.isOp() & args[0].equalsIgnoreCase("print")) {
                sender.sendMessage("" + ChatColor.DARK_PURPLE + "Printing config file for portals...");
                this.saveConfig();
                File configFile = new File(this.getDataFolder(), "config.yml");
                Scanner scan = null;
                try {
                    // If the file is absent, only the header line is sent.
                    if (configFile.exists()) {
                            scan = new Scanner(configFile);
                            while (scan.hasNextLine()) {
                                if(args.length > 1) {
                                    String s =  scan.nextLine();
                                    if(s.contains(args[1])) {
                                    sender.sendMessage("" + ChatColor.GRAY + "~" + ChatColor.LIGHT_PURPLE + s);
                                    }
                                }else {
                                    sender.sendMessage("" + ChatColor.GRAY + "~" + ChatColor.LIGHT_PURPLE + scan.nextLine());
                                }
                            }
                            scan.close();
                    }
                } catch (FileNotFoundException e) {
                    // Reached only if the file disappears between the exists() check and opening
                    // the Scanner.
                    sender.sendMessage(ChatColor.RED + "NOPE!!");
                    e.printStackTrace();
                }
                return true;
            }else {
                // Reached only when args[0] is not reset, save or print, because those branches
                // have already returned.
                if(sender.isOp() & args[0].equalsIgnoreCase("help")) {
                    sender.sendMessage(ChatColor.DARK_PURPLE + "" + ChatColor.UNDERLINE + "   " + "[Commands listed below...]" + "   ");
                    sender.sendMessage("");
                    sender.sendMessage(ChatColor.GRAY + "~" + ChatColor.LIGHT_PURPLE + "" + "/portals help " + ChatColor.GRAY + "- default unknown command page");
                    sender.sendMessage(ChatColor.GRAY + "~" + ChatColor.LIGHT_PURPLE + "" + "/portals reset " + ChatColor.GRAY + "- resets the config file to defaults");
                    sender.sendMessage(ChatColor.GRAY + "~" + ChatColor.LIGHT_PURPLE + "" + "/portals save " + ChatColor.GRAY + "- saves config to file");
                    sender.sendMessage(ChatColor.GRAY + "~" + ChatColor.LIGHT_PURPLE + "" + "/portals print <filter>" + ChatColor.GRAY + "- prints config file");
                    sender.sendMessage(ChatColor.DARK_PURPLE + "" + ChatColor.UNDERLINE + "      " + "[That's all for now]" + "      ");
                    return true;
                }
            }

        }
        // Reached with no arguments or with an unknown subcommand.
        sender.sendMessage(ChatColor.RED + "use '/portals help' to get help");
        return true;
    }
}
