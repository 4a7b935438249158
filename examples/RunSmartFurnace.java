// Start: plays the host's part for SmartFurnace on the stand-in server.
import static org.bukkit.Material.*;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.*;

public class RunSmartFurnace {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        // load reads plugin.yml, creates and enables the plugin and registers its commands, so it
        // must run before dispatchCommand.
        server.load();
        World world = new World();
        Block input = world.getBlockAt(0, 64, 0);
        Block output = world.getBlockAt(2, 64, 0);
        // Shifting x and z right by 4 gives chunk coordinates: x=4 is chunk (0,0) with both
        // chests, (-10,20) is chunk (-1,1), and x=40 is chunk (2,0), two chunks away.
        Block[] furnaces = {world.getBlockAt(4, 64, 0), world.getBlockAt(-10, 64, 20), world.getBlockAt(40, 64, 0)};
        input.setType(CHEST);
        output.setType(CHEST);
        for (Block furnace : furnaces) furnace.setType(FURNACE);
        ((Chest) input.getState()).getInventory().addItem(new ItemStack(RAW_IRON, 19), new ItemStack(COAL, 5));
        ((Furnace) furnaces[0].getState()).getInventory().setResult(new ItemStack(IRON_INGOT, 10));

        Player player = new Player();
        // Turns setup mode on, so the left click below picks the input chest and the right click
        // the output chest.
        server.dispatchCommand(player, "smartfurnace");
        server.callEvent(new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, input, EquipmentSlot.HAND));
        server.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, output, EquipmentSlot.HAND));
        // Runs 40 ticks of whatever tasks the plugin scheduled while enabling.
        server.tick(40);
        player.getMessages().forEach(System.out::println);
        for (Block furnace : furnaces) {
            FurnaceInventory slots = ((Furnace) furnace.getState()).getInventory();
            System.out.println("Furnace at x=" + furnace.getLocation().getBlockX() + ": " + slots.getSmelting() + ", " + slots.getFuel());
        }
        System.out.println("Output chest: " + ((Chest) output.getState()).getInventory().getItem(0));
    }
}
