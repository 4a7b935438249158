// Bukkit API stand-in.
package org.bukkit;

import org.bukkit.block.Block;

/**
 * Coordinates are ints here; Bukkit's Location stores doubles.
 */
public record Location(World getWorld, int getBlockX, int y, int getBlockZ) {
    public Block getBlock() { return getWorld.getBlockAt(getBlockX, y, getBlockZ); }
}
