// Stand-in for the Bukkit API, written from the plug-in's calls; not the real API (see README.md).
package org.bukkit;

/** Block materials with the game's numeric ids. */
public enum Material {
    AIR(0), STONE(1), BEDROCK(7), WOOL(35), OBSIDIAN(49), FIRE(51), ENDER_PORTAL(119), ENDER_PORTAL_FRAME(120);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
