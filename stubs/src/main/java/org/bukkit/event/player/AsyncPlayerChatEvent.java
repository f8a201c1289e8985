// Stand-in for the Bukkit API (no registry serves it): a chat line, fired off the main thread.
package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent {

    private final boolean async;
    private final Player player;
    private final String message;
    private final Set<Player> recipients;
    private boolean cancelled;

    public AsyncPlayerChatEvent(boolean async, Player player, String message, Set<Player> recipients) {
        this.async = async;
        this.player = player;
        this.message = message;
        this.recipients = recipients;
    }

    public Player getPlayer() {
        return player;
    }

    public String getMessage() {
        return message;
    }

    /** The sender's name is the first argument, the message the second. */
    public String getFormat() {
        return "<%1$s> %2$s";
    }

    /** Listeners may remove players from this set. */
    public Set<Player> getRecipients() {
        return recipients;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isAsynchronous() {
        return async;
    }
}
