// Bukkit API stand-in.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    private final Material type;
    private int amount;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getMaxStackSize() { return type == Material.LAVA_BUCKET ? 1 : 64; }

    @Override
    public ItemStack clone() { return new ItemStack(type, amount); }

    /**
     * Prints amount then type, unlike Bukkit's ItemStack{TYPE x amount} form.
     */
    @Override
    public String toString() { return amount + " " + type; }
}
