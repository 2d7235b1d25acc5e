// Stand-in for a game server, not a real one (see README.md): it loads the plug-in jars in plugins/,
// keeps one world and one player, and plays a user's actions from console lines on standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityPortalEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads the plug-in jars, turns each console line into a block, portal or command action with its
 * event, and advances the scheduler one tick per line.
 */
public class GameServer extends Server {
    private final File folder;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    public final World world = getWorld("world");
    public final Player player = new Player("Steve", new Location(world, 0.5, 64, 0.5));
    public final CommandSender console = new CommandSender() {
        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            System.out.println(ChatColor.stripColor(message));
        }
    };

    /** A server whose plug-ins keep their data under folder/plugins. */
    public GameServer(File folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws Exception {
        GameServer server = new GameServer(new File("."));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(jar);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
        server.stop();
    }

    /** Loads a plug-in jar (or classes folder) by its plugin.yml, then calls onLoad and onEnable. */
    public JavaPlugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, GameServer.class.getClassLoader());
        Map<?, ?> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(folder, "plugins/" + description.get("name")), loader, description);
        // Here onLoad and onEnable run back to back for each plug-in, whereas a Bukkit server
        // calls onLoad on every plug-in before it enables any.
        plugin.onLoad();
        plugin.onEnable();
        plugins.add(plugin);
        return plugin;
    }

    public void stop() {
        // Plug-ins are disabled in load order here, while Bukkit's plugin manager disables them in
        // reverse order.
        plugins.forEach(JavaPlugin::onDisable);
    }

    /** Plays one console line; one tick passes after it. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "setblock":
                Block set = blockAt(words);
                set.setType(Material.valueOf(words[4]));
                set.setData(words.length > 5 ? Byte.parseByte(words[5]) : 0);
                break;
            case "place":
                Block placed = blockAt(words);
                placed.setType(Material.valueOf(words[4]));
                callEvent(new BlockPlaceEvent(placed));
                break;
            case "break":
                BlockBreakEvent breakEvent = new BlockBreakEvent(blockAt(words));
                if (!callEvent(breakEvent)) {
                    breakEvent.getBlock().setType(Material.AIR);
                }
                break;
            case "portal":
                player.setLocation(locationAt(words));
                PlayerPortalEvent portalEvent = new PlayerPortalEvent(player, player.getLocation(), TeleportCause.END_PORTAL);
                if (!callEvent(portalEvent)) {
                    takePortal(player, portalEvent.getTo());
                }
                break;
            case "entityportal":
                Entity entity = new Entity("entity", 0.9, locationAt(words));
                if (!callEvent(new EntityPortalEvent(entity))) {
                    takePortal(entity, null);
                }
                break;
            case "block":
                Block shown = blockAt(words);
                System.out.println(shown.getType() + " " + shown.getData());
                break;
            default:
                if (!dispatch(console, line)) {
                    System.out.println("Unknown command: " + words[0]);
                }
        }
        // Time passes only when a line is played, one tick per line, not twenty ticks a second as
        // on a running server.
        getScheduler().tick();
    }

    /** Runs a command that a loaded plugin.yml declares through that plug-in; false when none does. */
    public boolean dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        for (JavaPlugin plugin : plugins) {
            Command command = plugin.getCommand(words[0]);
            if (command != null) {
                // The result of onCommand is ignored, so unlike Bukkit no usage message is sent
                // when a plug-in returns false.
                plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
                return true;
            }
        }
        return false;
    }

    /** Fires the event; true when it ended cancelled. */
    private boolean callEvent(Event event) {
        getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    private void takePortal(Entity entity, Location to) {
        if (to != null) {
            entity.teleport(to);
        } else {
            System.out.println(entity.getName() + " takes the end portal the usual way");
        }
    }

    private Block blockAt(String[] words) {
        return world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private Location locationAt(String[] words) {
        return new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
    }
}
