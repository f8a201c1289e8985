// Stand-in for the Bukkit API (no registry serves it): an online player of the stand-in server.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private final UUID uuid;
    private final PrintStream out;

    /** The UUID is derived from the name, as an offline-mode server does, so it is the same on every start. */
    public Player(String name, PrintStream out) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    /** Every message a player receives is printed as "[player] message". */
    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }
}
