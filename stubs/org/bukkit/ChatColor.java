// Bukkit API stand-in.
package org.bukkit;

public enum ChatColor {
    GREEN, AQUA, RED, YELLOW, WHITE;

    @Override
    public String toString() { return "\u00a7" + "abcef".charAt(ordinal()); }
}
