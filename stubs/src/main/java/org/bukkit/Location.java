// Stand-in for the Bukkit API, written from the plug-in's calls; not the real API (see README.md).
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

/** A point in a world; add and subtract change this location and return it. */
public class Location implements Cloneable {
    private World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public Block getBlock() {
        return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
    }

    public Chunk getChunk() {
        // This stub always gives a new, empty Chunk, while Bukkit gives the chunk of the
        // location's world that holds the point.
        return new Chunk();
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public Location add(Vector vector) {
        return add(vector.getX(), vector.getY(), vector.getZ());
    }

    public Location subtract(double x, double y, double z) {
        return add(-x, -y, -z);
    }

    public Location subtract(Location location) {
        return subtract(location.x, location.y, location.z);
    }

    public double distance(Location location) {
        if (location.world != world) {
            throw new IllegalArgumentException("Cannot measure distance between " + world.getName() + " and " + location.world.getName());
        }
        return Math.sqrt((x - location.x) * (x - location.x) + (y - location.y) * (y - location.y) + (z - location.z) * (z - location.z));
    }

    /** The form in which a config file keeps a location: its world by name. */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("==", Location.class.getName());
        map.put("world", world.getName());
        map.put("x", x);
        map.put("y", y);
        map.put("z", z);
        return map;
    }

    public static Location deserialize(Map<?, ?> map) {
        return new Location(Bukkit.getServer().getWorld((String) map.get("world")), ((Number) map.get("x")).doubleValue(),
                ((Number) map.get("y")).doubleValue(), ((Number) map.get("z")).doubleValue());
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z);
    }

    @Override
    public String toString() {
        // The stub prints "world x y z", and the tests match on this text. Bukkit's
        // Location.toString gives a Location{world=...,x=...} form with pitch and yaw.
        return world.getName() + " " + x + " " + y + " " + z;
    }
}
