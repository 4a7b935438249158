// Start: plays the host's part for SmartFurnace on the stand-in server.
import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.*;

public class RunSmartFurnace {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.load();
        World world = new World();
        Block input = world.getBlockAt(0, 64, 0);
        Block output = world.getBlockAt(2, 64, 0);
        Block[] furnaces = {world.getBlockAt(4, 64, 0), world.getBlockAt(-10, 64, 20), world.getBlockAt(40, 64, 0)};
        input.setType(Material.CHEST);
        output.setType(Material.CHEST);
        for (Block furnace : furnaces) furnace.setType(Material.FURNACE);
        Inventory inputInv = ((Chest) input.getState()).getInventory();
        inputInv.addItem(new ItemStack(Material.RAW_IRON, 19), new ItemStack(Material.COAL, 5));

        Player player = new Player();
        server.dispatchCommand(player, "smartfurnace");
        for (Block chest : new Block[] {output, input, output}) {
            Action action = chest == input ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
            server.getPluginManager().callEvent(new PlayerInteractEvent(player, action, chest, EquipmentSlot.HAND));
        }
        server.tick(40);
        player.getMessages().forEach(System.out::println);
        for (Block furnace : furnaces) {
            FurnaceInventory slots = ((Furnace) furnace.getState()).getInventory();
            System.out.println("Furnace at x=" + furnace.getLocation().getBlockX() + ": " + slots.getSmelting() + ", " + slots.getFuel());
        }
        System.out.println("Input chest: " + inputInv.getItem(0) + ", " + inputInv.getItem(1));

        ((Furnace) furnaces[0].getState()).getInventory().setResult(new ItemStack(Material.IRON_INGOT, 10));
        server.tick(40);
        System.out.println("Output chest: " + ((Chest) output.getState()).getInventory().getItem(0));
    }
}
