// Stand-in for the Bukkit API, written from the plug-in's calls; not the real API (see README.md).
package org.bukkit;

public enum ChatColor {
    DARK_PURPLE('5'), GRAY('7'), LIGHT_PURPLE('d'), RED('c'), UNDERLINE('n');

    private static final char COLOR_CHAR = '\u00a7';
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** The text as a player reads it, without the colour codes. */
    public static String stripColor(String text) {
        return text.replaceAll(COLOR_CHAR + ".", "");
    }

    @Override
    public String toString() {
        return "" + COLOR_CHAR + code;
    }
}
