// Stand-in for the Bukkit API, written from the plug-in's calls; not the real API (see README.md).
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.TravelAgent;
import org.bukkit.entity.Player;

/** A player steps into a portal. */
public class PlayerPortalEvent extends PlayerTeleportEvent {
    private final TravelAgent travelAgent = new TravelAgent();

    public PlayerPortalEvent(Player player, Location from, TeleportCause cause) {
        super(player, from, cause);
    }

    public TravelAgent getPortalTravelAgent() {
        return travelAgent;
    }
}
