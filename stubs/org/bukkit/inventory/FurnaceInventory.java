// Bukkit API stand-in.
package org.bukkit.inventory;

public class FurnaceInventory extends Inventory {
    public FurnaceInventory() { super(3); }
    public ItemStack getSmelting() { return getItem(0); }
    public void setSmelting(ItemStack item) { setItem(0, item); }
    public ItemStack getFuel() { return getItem(1); }
    public void setFuel(ItemStack item) { setItem(1, item); }
    public ItemStack getResult() { return getItem(2); }
    public void setResult(ItemStack item) { setItem(2, item); }
}
