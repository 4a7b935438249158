// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    private final ItemStack[] items;

    public Inventory(int size) { items = new ItemStack[size]; }
    public int getSize() { return items.length; }
    public ItemStack getItem(int index) { return items[index]; }
    public void setItem(int index, ItemStack item) { items[index] = item; }

    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int left = stacks[i].getAmount();
            // Fills slots in order, empty before later partial; Bukkit tops up partial stacks
            // first.
            for (int slot = 0; slot < items.length && left > 0; slot++) {
                if (items[slot] == null) items[slot] = new ItemStack(stacks[i].getType(), 0);
                if (items[slot].getType() != stacks[i].getType()) continue;
                int moved = Math.min(left, stacks[i].getMaxStackSize() - items[slot].getAmount());
                items[slot].setAmount(items[slot].getAmount() + moved);
                left -= moved;
            }
            if (left > 0) leftover.put(i, new ItemStack(stacks[i].getType(), left));
        }
        return leftover;
    }
}
