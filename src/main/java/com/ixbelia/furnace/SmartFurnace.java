/*
 * Runs as a Bukkit plugin that links an input chest to an output chest and, every 40 ticks, moves
 * items between them and the furnaces in nearby loaded chunks. A player toggles setup mode with
 * the command, left-clicks one chest to record it as input, then right-clicks another to record it
 * as output. The three collections carry that state between the command, the click handler and the
 * repeating task. Each pass the task empties furnace result slots into the output chest, then
 * splits each input chest stack across the furnaces, sending the listed fuels to fuel slots and
 * everything else to smelting slots.
 */
package com.ixbelia.furnace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Furnace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class SmartFurnace extends JavaPlugin implements Listener, CommandExecutor {

    /**
     * Keyed by input chest location, so one input feeds exactly one output, and linking the same
     * input again replaces its output. Entries are never removed here; a link whose blocks are no
     * longer chests is simply skipped by the task.
     */
    private final Map<Location, Location> furnaceNetworks = new HashMap<>();
    /**
     * Holds a player's left-clicked input chest until a right click completes the link; it is
     * cleared on toggle-off or on success.
     */
    private final Map<Player, Location> pendingSelections = new HashMap<>();
    private final Set<Player> setupMode = new HashSet<>();

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        getCommand("smartfurnace").setExecutor(this);
        
        // The timer starts here with a delay of 0, so the first pass runs right away.
        startAutomation();
        getLogger().info("SmartFurnace is enabled! Wide Area (Chunk-based) scanning is active.");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders get no message, but true is still returned, so no usage text is
        // shown.
        if (sender instanceof Player player) {
            if (setupMode.contains(player)) {
                // Turning setup mode off also drops any half-finished selection, so the next
                // session starts with a fresh left click.
                setupMode.remove(player);
                pendingSelections.remove(player);
                player.sendMessage(ChatColor.YELLOW + "Smart Furnace setup mode DISABLED.");
            } else {
                setupMode.add(player);
                player.sendMessage(ChatColor.GREEN + "Smart Furnace setup mode ENABLED!");
                player.sendMessage(ChatColor.AQUA + "With an empty main hand:");
                player.sendMessage(ChatColor.WHITE + "1. " + ChatColor.YELLOW + "LEFT CLICK" + ChatColor.WHITE + " the Input Chest");
                player.sendMessage(ChatColor.WHITE + "2. " + ChatColor.YELLOW + "RIGHT CLICK" + ChatColor.WHITE + " the Output Chest");
            }
        }
        return true;
    }

    @EventHandler(ignoreCancelled = true)
    public void onInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        if (!setupMode.contains(player)) return;
        // Right clicks fire once per hand, and skipping the off-hand event keeps one click from
        // being handled twice. Left clicks pass whatever the hand.
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getHand() != EquipmentSlot.HAND) return;
        
        Block clickedBlock = event.getClickedBlock();
        if (clickedBlock == null || clickedBlock.getType() != Material.CHEST) return;
        
        // Cancelling stops the chest from opening on a right click, and stops the break attempt on
        // a left click, while selecting.
        event.setCancelled(true);
        if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
            pendingSelections.put(player, clickedBlock.getLocation());
            player.sendMessage(ChatColor.AQUA + "Input chest selected. Now " + ChatColor.YELLOW + "RIGHT CLICK" + ChatColor.AQUA + " the output chest.");
        } else if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            if (pendingSelections.containsKey(player)) {
                Location inputLoc = pendingSelections.get(player);
                Location outputLoc = clickedBlock.getLocation();
                // Rejecting the same block keeps the pending input and setup mode, so the player
                // can simply right-click a different chest.
                if (inputLoc.equals(outputLoc)) {
                    player.sendMessage(ChatColor.RED + "Input and output chests cannot be the same block!");
                    return;
                }
                furnaceNetworks.put(inputLoc, outputLoc);
                pendingSelections.remove(player);
                // Completing a link ends setup mode, so each further link needs the command again.
                setupMode.remove(player);
                player.sendMessage(ChatColor.GREEN + "Furnace Network successfully established! Scanning wide area...");
            } else {
                player.sendMessage(ChatColor.RED + "You must select an input chest with a LEFT CLICK first!");
            }
        }
    }

    private void startAutomation() {
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Map.Entry<Location, Location> entry : furnaceNetworks.entrySet()) {
                    Location inputLoc = entry.getKey();
                    Location outputLoc = entry.getValue();

                    // The pattern bindings re-check both blocks on every pass, so a broken or
                    // replaced chest pauses its link instead of failing.
                    if (!(inputLoc.getBlock().getState() instanceof Chest inputChest) || 
                        !(outputLoc.getBlock().getState() instanceof Chest outputChest)) continue;

                    World world = inputLoc.getWorld();
                    if (world == null) continue;

                    Inventory inputInv = inputChest.getInventory();
                    Inventory outputInv = outputChest.getInventory();

                    List<FurnaceInventory> activeFurnaces = new ArrayList<>();
                    
                    // --- SCANNING THE 3x3 CHUNKS AROUND THE INPUT CHEST (48x48 Blocks) ---
                    int centerCx = inputLoc.getBlockX() >> 4;
                    // Shifting right by 4 floors a block coordinate to its 16-block chunk,
                    // negatives included: x = -5 gives chunk -1 and x = 17 gives chunk 1.
                    int centerCz = inputLoc.getBlockZ() >> 4;

                    for (int cx = centerCx - 1; cx <= centerCx + 1; cx++) {
                        for (int cz = centerCz - 1; cz <= centerCz + 1; cz++) {
                            // Only chunks that are already loaded are read, so the scan never
                            // loads chunks, and furnaces in unloaded chunks are left out of this
                            // pass.
                            if (world.isChunkLoaded(cx, cz)) {
                                for (BlockState state : world.getChunkAt(cx, cz).getTileEntities()) {
                                    // Every furnace tile entity found is collected, whether lit or
                                    // not.
                                    if (state instanceof Furnace furnace) {
                                        activeFurnaces.add(furnace.getInventory());
                                    }
                                }
                            }
                        }
                    }

                    if (activeFurnaces.isEmpty()) continue;

                    // Collect results back to main output chest
                    for (FurnaceInventory fInv : activeFurnaces) {
                        if (fInv.getResult() != null) {
                            // addItem returns whatever didn't fit, keyed by argument index. With
                            // one argument, any leftover sits under key 0 and goes back into the
                            // result slot to be retried on the next pass.
                            HashMap<Integer, ItemStack> leftover = outputInv.addItem(fInv.getResult());
                            if (leftover.isEmpty()) {
                                fInv.setResult(null);
                            } else {
                                fInv.setResult(leftover.get(0));
                            }
                        }
                    }

                    // Split input chest materials to the furnaces workloads in the surrounding area
                    for (int i = 0; i < inputInv.getSize(); i++) {
                        ItemStack item = inputInv.getItem(i);
                        if (item == null || item.getType() == Material.AIR) continue;

                        // The call lowers the stack's amount by however much it placed.
                        distributeEvenly(item, activeFurnaces, isFuel(item.getType()));
                        
                        // The reduced stack is written back, or the slot is cleared once
                        // everything was placed. Anything that found no room stays here for the
                        // next pass.
                        if (item.getAmount() <= 0) {
                            inputInv.setItem(i, null);
                        } else {
                            inputInv.setItem(i, item);
                        }
                    }
                }
            }
        }.runTaskTimer(this, 0L, 40L); 
    }

    /**
     * Splits one stack across the furnaces whose target slot can take it, lowering item's amount
     * by what was placed. A slot qualifies when it is empty, or holds the same material below the
     * stack's max size. The count is divided evenly, and the remainder goes to the earliest
     * qualifying furnaces: 10 coal over 3 furnaces gives 4, 3, 3, while 2 items over 3 furnaces
     * gives 1, 1 and skips the third. Each share is capped by free space, and a capped share is
     * not passed on to later furnaces in this call.
     */
    private void distributeEvenly(ItemStack item, List<FurnaceInventory> furnaces, boolean asFuel) {
        List<FurnaceInventory> availableFurnaces = new ArrayList<>();
        for (FurnaceInventory fInv : furnaces) {
            ItemStack targetSlot = asFuel ? fInv.getFuel() : fInv.getSmelting();
            if (targetSlot == null || (targetSlot.getType() == item.getType() && targetSlot.getAmount() < item.getMaxStackSize())) {
                availableFurnaces.add(fInv);
            }
        }

        if (availableFurnaces.isEmpty()) return;

        int totalAmount = item.getAmount();
        int perFurnace = totalAmount / availableFurnaces.size();
        int remainder = totalAmount % availableFurnaces.size();

        for (FurnaceInventory fInv : availableFurnaces) {
            if (item.getAmount() <= 0) break;

            int amountToGive = perFurnace + (remainder > 0 ? 1 : 0);
            if (remainder > 0) remainder--;

            if (amountToGive > 0) {
                ItemStack targetSlot = asFuel ? fInv.getFuel() : fInv.getSmelting();
                int currentAmount = (targetSlot == null) ? 0 : targetSlot.getAmount();
                // A furnace holding 60 of a 64-stack takes at most 4, even if its share is larger.
                int emptySpace = item.getMaxStackSize() - currentAmount;
                int actualAmountToGive = Math.min(amountToGive, emptySpace);

                if (actualAmountToGive > 0) {
                    if (targetSlot == null) {
                        // Cloning keeps the item's type and metadata; only the amount is changed.
                        ItemStack newItem = item.clone();
                        newItem.setAmount(actualAmountToGive);
                        if (asFuel) fInv.setFuel(newItem);
                        else fInv.setSmelting(newItem);
                    } else {
                        // Cloning the stack already in the slot and raising its amount keeps
                        // whatever metadata that furnace holds.
                        ItemStack updatedItem = targetSlot.clone();
                        updatedItem.setAmount(currentAmount + actualAmountToGive);
                        if (asFuel) fInv.setFuel(updatedItem);
                        else fInv.setSmelting(updatedItem);
                    }
                    item.setAmount(item.getAmount() - actualAmountToGive);
                }
            }
        }
    }

    /**
     * Only these materials go to fuel slots; every other item, smeltable or not, goes to the
     * smelting slot.
     */
    private boolean isFuel(Material mat) {
        return mat == Material.COAL || mat == Material.CHARCOAL || mat == Material.COAL_BLOCK || 
               mat == Material.DRIED_KELP_BLOCK || mat == Material.BLAZE_ROD || mat == Material.LAVA_BUCKET;
    }
}
