// Stand-in for the Bukkit API, written from the plug-in's calls; not the real API (see README.md).
package org.bukkit.entity;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

/** A player, not an op, 1.8 blocks high. */
public class Player extends Entity implements CommandSender {
    public Player(String name, Location location) {
        super(name, 1.8, location);
    }

    @Override
    public boolean isOp() {
        return false;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[to " + getName() + "] " + ChatColor.stripColor(message));
    }
}
