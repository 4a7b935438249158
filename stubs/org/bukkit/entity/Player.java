// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final List<String> messages = new ArrayList<>();

    /**
     * Messages are kept in a list rather than sent to a client.
     */
    public void sendMessage(String message) { messages.add(message); }
    public List<String> getMessages() { return messages; }
}
