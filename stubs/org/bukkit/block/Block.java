// Bukkit API stand-in.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
    private final Location location;
    private Material type = Material.AIR;
    private BlockState state = new BlockState();

    public Block(Location location) { this.location = location; }
    public Location getLocation() { return location; }
    public Material getType() { return type; }
    /**
     * Returns one shared object; Bukkit makes a new snapshot each call.
     */
    public BlockState getState() { return state; }

    public void setType(Material type) {
        this.type = type;
        state = type == Material.CHEST ? new Chest() : type == Material.FURNACE ? new Furnace() : new BlockState();
    }
}
