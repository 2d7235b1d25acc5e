/*
 * Handles placing and breaking of portal blocks and travel through custom end portals, with static
 * methods that take the plugin for config access. onEvent picks a handler by event name. Placing
 * fire has the portals class test the spot; if the test passes, the fire is removed, the portal is
 * built and its entry is saved to config. Otherwise the fire is put back. Breaking obsidian
 * removes any portals the portals class finds touching the block. When a player or entity enters
 * end portal blocks away from a vanilla frame, the vanilla handling is cancelled and they are sent
 * to the location returned by portal().
 */
package me.Evsatra.portals;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityPortalEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.util.Vector;

public class blockEvent
{
    /**
     * getEventName gives the event's simple class name, compared without case; only the branch
     * that matches casts the event, so the casts cannot fail.
     */
    public static void onEvent(Event event, Core instance) {
        if(event.getEventName().equalsIgnoreCase("BlockPlaceEvent")) {
            onBlockPlace((BlockPlaceEvent)event, instance);
        }
        if(event.getEventName().equalsIgnoreCase("BlockBreakEvent")) {
            onBlockBreak((BlockBreakEvent)event, instance);
        }
        if(event.getEventName().equalsIgnoreCase("EntityPortalEvent")) {
            onEntityPortal((EntityPortalEvent)event, instance);
        }
        if(event.getEventName().equalsIgnoreCase("PlayerPortalEvent")) {
            onPortal((PlayerPortalEvent)event, instance);
        }
    }

    /**
     * Runs exactly 20 passes, so up to 20 portals found by testForPortal can be cleared for one
     * break. The config key uses coordinates truncated toward zero, e.g. -4.5 becomes -4.
     */
    private static void onBlockBreak(BlockBreakEvent event, Core instance) {
    Block block = event.getBlock();
    World world = block.getWorld();
    Location loc;
    if (block.getType() == Material.OBSIDIAN) {
        int j = 20;
        while (j != 0) {
            --j;
            if ((loc = portals.testForPortal(world, block, instance)) != null) {
                String coords = "x=" + ((int) loc.getX()) + "/y=" + ((int) loc.getY()) + "/z=" + ((int) loc.getZ());
                portals.removePortal(coords, instance);
                portals.destroyPortal(world, loc);
            }
        }
    }
}

private static void onBlockPlace(BlockPlaceEvent event, Core instance) {
        Block block = event.getBlock();
        World world = block.getWorld();
        if (block.getType() == Material.FIRE) {
            // The fire is removed right away; if the frame test fails, it is put back in the else
            // branch.
            block.setType(Material.AIR);
            Location loc = block.getLocation();
            if (loc.getX() < 0.0) {
                // A negative block coordinate is moved half a block toward zero, e.g. x -5.0 becomes
                // -4.5 and -1.0 becomes -0.5; testObby brings both back to their block column.
                loc.setX(loc.getX() + 0.5);
            }
            loc.setY((int)loc.getY());
            if (loc.getZ() < 0.0) {
                loc.setZ(loc.getZ() + 0.5);
            }
            // testObby's result replaces loc here, so the saved key and makePortal use the
            // location it returns, not the fire block's own.
            if (portals.testPortal(world, loc = portals.testObby(world, loc))) {
                String location = "x=" + ((int)loc.getX()) + "/y=" + ((int)loc.getY()) + "/z=" + ((int)loc.getZ());
                // Any entry stored under the same coordinate string is removed before the portal
                // is built and recorded again.
                portals.removePortal(location, instance);
                portals.makePortal(world, loc);
                List<List<Integer>> coords = portals.getPortal(world, loc, instance);
                // getPortal returns two integer lists; the first and second are saved together
                // with loc.
                portals.fileSavePortals(loc, coords.get(0), coords.get(1), instance);
            } else {
                block.setType(Material.FIRE);
            }
        }
    }

    /**
     * Checks int(height)+2 blocks upward from the entity's feet, e.g. height 1.8 gives ii = 2, 1,
     * 0, which is three blocks; onEvent ignores the boolean result.
     */
    private static boolean onEntityPortal(EntityPortalEvent event, Core instance) {
        Entity entity = event.getEntity();
        Location loc = entity.getLocation();
        Location loc2 = loc.clone();
        boolean pass = false;
        for (int ii = ((int)entity.getHeight()) + 1; ii >= 0; --ii) {
            if (loc2.getBlock().getType() == Material.ENDER_PORTAL) {
                pass = true;
            }
            loc2 = loc2.add(0.0, 1.0, 0.0);
        }
        if (pass) {
            // Cancelling stops vanilla end-portal travel; the else branch below allows it again
            // when the spot counts as a vanilla portal.
            event.setCancelled(true);
            loc.setX((int)loc.getX());
            loc.setY((int)loc.getY());
            loc.setZ((int)loc.getZ());
            // portal() runs before the check below, so its particles, and its sound when no linked
            // portal is found, happen even when the event is allowed through.
            Location locPortal = blockEvent.portal(entity, instance);
            // Since || binds looser than &, a frame block at the spot, or a testEnd value strictly
            // between 0 and 3, counts as a vanilla portal; both testEnd calls always run.
            if (!(portals.testForBlock(loc.getWorld(), loc, Material.ENDER_PORTAL_FRAME) || 0.0 < portals.testEnd(loc.getWorld(), loc) & 3.0 > portals.testEnd(loc.getWorld(), loc))) {
                if (locPortal != null) {
                    entity.teleport(locPortal);
                    // Both locations must be in one world for distance(), which Bukkit rejects
                    // across worlds; locPortal is then moved one block down for the particles.
                    loc.setWorld(locPortal.getWorld());
                    locPortal.subtract(0.0, 1.0, 0.0);
                    // The particle count is the whole-block distance, capped at 1000, e.g. 250.7
                    // blocks gives 250 particles.
                    if (((int)loc.distance(locPortal)) < 1000) {
                        entity.getWorld().spawnParticle(Particle.PORTAL, locPortal, (int)loc.distance(locPortal));
                    } else {
                        entity.getWorld().spawnParticle(Particle.PORTAL, locPortal, 1000);
                    }
                    return true;
                }
            } else {
                event.setCancelled(false);
            }
        }
        return false;
}

   public static boolean onPortal(final PlayerPortalEvent event, final Core instance) {
    // Only end-portal travel is handled; any other cause returns false and leaves the event
    // unchanged.
    if (event.getCause() == PlayerTeleportEvent.TeleportCause.END_PORTAL) {
        event.setCancelled(true);
        final Player player = event.getPlayer();
        Location loc = player.getLocation();
        loc.setX((int)loc.getX());
        loc.setY((int)loc.getY());
        loc.setZ((int)loc.getZ());
        if (portals.testForBlock(loc.getWorld(), loc, Material.ENDER_PORTAL_FRAME) || 0.0 < portals.testEnd(loc.getWorld(), loc) & 3.0 > portals.testEnd(loc.getWorld(), loc)) {
            event.setCancelled(false);
            return false;
        }
        // Destination is the linked saved portal, or a spot above the player if none is found
        final Location locPortal = blockEvent.portal(player, instance);
        if (locPortal != null) {
            // The event is pointed at the destination, its travel agent may not create a portal,
            // and the player is also teleported directly.
            event.setFrom(locPortal);
            event.setTo(locPortal);
            event.getPortalTravelAgent().setCanCreatePortal(false);
            event.setCancelled(false);
            player.teleport(locPortal);
            // Delay for a short duration before teleporting the player up by one block
            Core.scheduleSyncDelayedTask(new Runnable() {
                @Override
                public void run() {
                    event.setCancelled(true);
                    // add() changes locPortal itself; this runs one tick later, after the particle
                    // copy has been taken.
                    player.teleport(locPortal.add(0, 1, 0));
                }
            }, 1);
            loc.setWorld(locPortal.getWorld());
            // A copy, so the event's destination and the delayed task keep locPortal as it is.
            final Location locParticle = locPortal.clone().subtract(0.0, 1.0, 0.0);
            if (((int)loc.distance(locParticle)) < 1000) {
                player.getWorld().spawnParticle(Particle.PORTAL, locParticle, (int)loc.distance(locParticle));
            } else {
                player.getWorld().spawnParticle(Particle.PORTAL, locParticle, 1000);
            }
            return true;
        }
    }
    return false;
}
  /**
   * If a saved portal is linked, the destination is its first block, moved +0.5, +2, +0.5 and then
   * by the entity's velocity. For example, block (10, 64, -3) with velocity (0.2, 0, 0) gives
   * (10.7, 66, -2.5). Its chunk is loaded before use. If none is linked, the destination is five
   * blocks above the entity, with a glass-break sound.
   */
  private static Location portal(Entity entity, Core instance) {
      Location loc = null;
  
      Location locObby = portals.testObby(entity.getWorld(), entity.getLocation());
      Location[] locBlocks = portals.checkSavedPortals(locObby, instance);
  
      if (locBlocks != null) {
          loc = locBlocks[0].clone();
          loc.add(0.5, 2.0, 0.5);
  
          Vector vel = entity.getVelocity();
          loc.add(vel);
          loc.getWorld().loadChunk(loc.getChunk());
          entity.getWorld().spawnParticle(Particle.PORTAL, loc, 10);
      }else {
      loc = entity.getLocation().add(0.0, 5.0, 0.0);

      entity.getWorld().playSound(loc, Sound.BLOCK_GLASS_BREAK, 1.0F, 2.0F);
      entity.getWorld().spawnParticle(Particle.PORTAL, loc, 10);
          }

      return loc;
  }
    /**
     * Same steps as the Entity version; overloads are chosen by declared type, so onPortal's
     * Player argument selects this one, and onEntityPortal always uses the Entity version.
     */
    private static Location portal(Player player, Core instance) {
        Location loc = null;
    
        Location locObby = portals.testObby(player.getWorld(), player.getLocation());
        Location[] locBlocks = portals.checkSavedPortals(locObby, instance);
    
        if (locBlocks != null) {
            loc = locBlocks[0].clone();
            loc.add(0.5, 2.0, 0.5);
    
            Vector vel = player.getVelocity();
            loc.add(vel);
            loc.getWorld().loadChunk(loc.getChunk());
            player.getWorld().spawnParticle(Particle.PORTAL, loc, 10);
        }else {
        loc = player.getLocation().add(0.0, 5.0, 0.0);

        player.getWorld().playSound(loc, Sound.BLOCK_GLASS_BREAK, 1.0F, 2.0F);
        player.getWorld().spawnParticle(Particle.PORTAL, loc, 10);
            }

        return loc;
    }
}
