// Minecraft server stand-in, also its plugin manager.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public JavaPlugin load() throws Exception {
        String main = null, section = "";
        for (String line : new String(getClass().getResourceAsStream("/plugin.yml").readAllBytes()).split("\n")) {
            if (!line.startsWith(" ")) section = line;
            if (line.startsWith("main:")) main = line.substring(5).trim();
            if (section.equals("commands:") && line.matches("  \\S+:")) commands.put(line.trim().replace(":", ""), new Command());
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
        plugin.init(this, commands);
        plugin.onEnable();
        return plugin;
    }

    public Server getPluginManager() { return this; }

    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        // An unknown command name throws NullPointerException here; Bukkit's dispatchCommand
        // returns false.
        commands.get(words[0]).execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void schedule(Runnable task, long delay, long period) { tasks.add(new Task(task, currentTick + delay, period)); }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++, currentTick++) {
            for (Task task : tasks) {
                if (currentTick >= task.start && (currentTick - task.start) % task.period == 0) task.runnable.run();
            }
        }
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    public void callEvent(PlayerInteractEvent event) throws ReflectiveOperationException {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Invokes every annotated method in reflection order and lets handler exceptions
                // propagate; Bukkit sorts handlers by priority, matches the event type and logs
                // handler exceptions.
                if (method.isAnnotationPresent(EventHandler.class) && !(event.isCancelled() && method.getAnnotation(EventHandler.class).ignoreCancelled())) method.invoke(listener, event);
            }
        }
    }

    private record Task(Runnable runnable, long start, long period) {}
}
