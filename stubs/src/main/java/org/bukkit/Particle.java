// Stand-in for the Bukkit API, written from the plug-in's calls; not the real API (see README.md).
package org.bukkit;

public enum Particle {
    PORTAL
}
