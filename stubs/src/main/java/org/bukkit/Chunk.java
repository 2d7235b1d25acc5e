// Stand-in for the Bukkit API, written from the plug-in's calls; not the real API (see README.md).
package org.bukkit;

/** A 16x16 column of a world; the stand-in keeps every block in memory, so there is nothing to load. */
public class Chunk {
}
