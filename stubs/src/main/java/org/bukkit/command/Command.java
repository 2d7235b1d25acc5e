// Stand-in for the Bukkit API, written from the plug-in's calls; not the real API (see README.md).
package org.bukkit.command;

/** A command that a plugin.yml declares. */
public class Command {
}
