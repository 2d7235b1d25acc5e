// Stand-in for the Bukkit API, written from the plug-in's calls; not the real API (see README.md).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

/** An entity standing still; getLocation gives a copy, so changing it does not move the entity. */
public class Entity {
    private final String name;
    private final double height;
    private Location location;

    public Entity(String name, double height, Location location) {
        this.name = name;
        this.height = height;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location.clone();
    }

    /** Puts the entity somewhere without a teleport, as walking there would. */
    public void setLocation(Location location) {
        this.location = location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public double getHeight() {
        return height;
    }

    public Vector getVelocity() {
        return new Vector(0, 0, 0);
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        System.out.println(name + " teleported to " + location);
        return true;
    }
}
