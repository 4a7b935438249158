// Bukkit API stand-in.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

/**
 * Always one 27-slot inventory here, whereas Bukkit's getInventory can return a whole double
 * chest.
 */
public class Chest extends BlockState {
    private final Inventory inventory = new Inventory(27);

    public Inventory getInventory() { return inventory; }
}
