// Bukkit API stand-in.
package org.bukkit;

public enum Material {
    AIR, CHEST, FURNACE, COAL, CHARCOAL, COAL_BLOCK, DRIED_KELP_BLOCK, BLAZE_ROD, LAVA_BUCKET, RAW_IRON, IRON_INGOT
}
