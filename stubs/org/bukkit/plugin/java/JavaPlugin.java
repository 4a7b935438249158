// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;

public abstract class JavaPlugin {
    private Server server;
    private Map<String, Command> commands;

    public void init(Server server, Map<String, Command> commands) {
        this.server = server;
        this.commands = commands;
    }

    public abstract void onEnable();

    public Server getServer() { return server; }
    public Command getCommand(String name) { return commands.get(name); }
    /**
     * Returns a JDK logger named after the class, not Bukkit's plugin-name-prefixed logger.
     */
    public Logger getLogger() { return Logger.getLogger(getClass().getName()); }
}
