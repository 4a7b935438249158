/*
 * JUnit tests run the plugin on the stub server. Each test gets fresh fields, so a new world with
 * two chests and four furnaces, then load enables the plugin and one command turns setup mode on.
 * Helpers fire a click and return whether it ended cancelled, match a regex over the joined chat
 * log, and link both chests before running 40 ticks. The tests cover the command toggle, click
 * linking, emptying furnace results and splitting the input chest.
 */
package com.ixbelia.furnace;

import static org.bukkit.Material.*;
import static org.bukkit.event.block.Action.*;
import static org.junit.Assert.*;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.*;
import org.junit.Before;
import org.junit.Test;

public class SmartFurnaceTest {
    private final Server server = new Server();
    private final World world = new World();
    private final Player player = new Player();
    private final Block input = world.getBlockAt(0, 64, 0);
    private final Block output = world.getBlockAt(2, 64, 0);
    /**
     * Initialisers run in declaration order, so world already exists here; by x>>4 and z>>4 these
     * furnaces sit in chunks (-1,1), (0,0), (1,0) and (2,0).
     */
    private final FurnaceInventory neighbour = furnace(-10, 20);
    private final FurnaceInventory inChunk = furnace(4, 0);
    private final FurnaceInventory nearlyFull = furnace(20, 0);
    private final FurnaceInventory outside = furnace(40, 0);

    @Before
    public void load() throws Exception {
        input.setType(CHEST);
        output.setType(CHEST);
        server.load();
        // load registers the commands, so it must come before dispatchCommand.
        server.dispatchCommand(player, "smartfurnace");
    }

    private FurnaceInventory furnace(int x, int z) {
        Block block = world.getBlockAt(x, 64, z);
        block.setType(FURNACE);
        return ((Furnace) block.getState()).getInventory();
    }

    private Inventory chest(Block block) {
        return ((Chest) block.getState()).getInventory();
    }

    private boolean click(Action action, Block block) throws Exception {
        PlayerInteractEvent event = new PlayerInteractEvent(player, action, block, EquipmentSlot.HAND);
        server.callEvent(event);
        return event.isCancelled();
    }

    private boolean chatShows(String regex) {
        // (?s) lets . cross the newlines that join messages, so one regex checks several messages
        // in order.
        return String.join("\n", player.getMessages()).matches("(?s).*" + regex + ".*");
    }

    private void linkAndRun() throws Exception {
        click(LEFT_CLICK_BLOCK, input);
        click(RIGHT_CLICK_BLOCK, output);
        server.tick(40);
    }

    @Test
    public void commandTogglesSetupMode() throws Exception {
        // A second dispatch turns setup mode off, so the next left click stays uncancelled.
        server.dispatchCommand(player, "smartfurnace");
        assertTrue(chatShows("ENABLED.*LEFT CLICK.*RIGHT CLICK.*DISABLED"));
        assertFalse(click(LEFT_CLICK_BLOCK, input));
    }

    @Test
    public void clicksLinkInputAndOutputChests() throws Exception {
        click(RIGHT_CLICK_BLOCK, output);
        assertTrue(click(LEFT_CLICK_BLOCK, input));
        // Pre-cancelled, so callEvent skips any handler marked ignoreCancelled.
        PlayerInteractEvent denied = new PlayerInteractEvent(player, LEFT_CLICK_BLOCK, output, EquipmentSlot.HAND);
        denied.setCancelled(true);
        server.callEvent(denied);
        click(RIGHT_CLICK_BLOCK, input);
        assertTrue(click(RIGHT_CLICK_BLOCK, output));
        assertTrue(chatShows("LEFT CLICK first.*Input chest selected.*cannot be the same.*successfully established"));
    }

    @Test
    public void taskMovesResultsUntilOutputChestIsFull() throws Exception {
        neighbour.setResult(new ItemStack(IRON_INGOT, 50));
        inChunk.setResult(new ItemStack(IRON_INGOT, 20));
        // 26 stacks of coal fill 26 of the 27 slots, leaving room for 64 ingots: all 50 of
        // neighbour's and 14 of inChunk's 20, which leaves 6.
        chest(output).addItem(new ItemStack(COAL, 26 * 64));
        linkAndRun();
        assertNull(neighbour.getResult());
        assertEquals("6 IRON_INGOT", inChunk.getResult().toString());
    }

    @Test
    public void taskSplitsInputChestAmongFurnacesInThe3x3Chunks() throws Exception {
        nearlyFull.setSmelting(new ItemStack(RAW_IRON, 62));
        chest(input).addItem(new ItemStack(RAW_IRON, 19), new ItemStack(LAVA_BUCKET, 3));
        linkAndRun();
        // Buckets stack to 1, so they fill slots 1 to 3; 7 + 6 + 2 (62 up to 64) use 15 of the 19
        // iron, leaving 4.
        assertEquals("7 RAW_IRON 1 LAVA_BUCKET", neighbour.getSmelting() + " " + neighbour.getFuel());
        assertEquals("6 RAW_IRON 1 LAVA_BUCKET", inChunk.getSmelting() + " " + inChunk.getFuel());
        assertEquals("64 RAW_IRON 1 LAVA_BUCKET", nearlyFull.getSmelting() + " " + nearlyFull.getFuel());
        assertNull(outside.getSmelting());
        assertEquals("4 RAW_IRON", chest(input).getItem(0).toString());
        assertNull(chest(input).getItem(1));
    }
}
