// Stand-in for the Bukkit API (no registry serves it): only what the plug-ins call, written from those calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    /** An online player by name, in any case, else null. */
    public static Player getPlayer(String name) {
        for (Player player : server.players.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /** An online player by UUID, else null. */
    public static Player getPlayer(UUID uuid) {
        for (Player player : server.players.values()) {
            if (player.getUniqueId().equals(uuid)) {
                return player;
            }
        }
        return null;
    }
}
