// Stand-in for the Bukkit API, written from the plug-in's calls; not the real API (see README.md).
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

/** A world keeps its blocks; a block never set is AIR. What a player would see is printed. */
public class World {
    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        System.out.println("particle " + particle + " x" + count + " at " + location);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("sound " + sound + " at " + location);
    }

    public void loadChunk(Chunk chunk) {
        // every chunk of the stand-in world is always loaded
    }
}
