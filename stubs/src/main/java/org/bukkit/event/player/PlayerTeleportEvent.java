// Stand-in for the Bukkit API, written from the plug-in's calls; not the real API (see README.md).
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** A player is to be moved from one location to another; with no "to" the server picks the way. */
public class PlayerTeleportEvent extends Event {
    public enum TeleportCause {
        END_PORTAL
    }

    private final Player player;
    private final TeleportCause cause;
    private Location from;
    private Location to;

    public PlayerTeleportEvent(Player player, Location from, TeleportCause cause) {
        this.player = player;
        this.from = from;
        this.cause = cause;
    }

    public Player getPlayer() {
        return player;
    }

    public TeleportCause getCause() {
        return cause;
    }

    public void setFrom(Location from) {
        this.from = from;
    }

    public Location getTo() {
        return to;
    }

    public void setTo(Location to) {
        this.to = to;
    }
}
