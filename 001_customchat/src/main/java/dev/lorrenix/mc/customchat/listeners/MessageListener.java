package dev.lorrenix.mc.customchat.listeners;

import dev.lorrenix.mc.customchat.Main;
import dev.lorrenix.mc.customchat.data.DataManager;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * This class listens for Player Chat events, and replaces the chat format with one defined in the plugin config.
 * It also applies anti-spam limits and per-player ignore lists.
 */
public class MessageListener implements Listener {

    private Main main;
    private DataManager dataManager;
    /**
     * Holds the instant of the last accepted message of each player who is not whitelisted for
     * anti-spam. Chat events run on several threads at once, so the map is a concurrent one.
     */
    private ConcurrentHashMap<UUID, Instant> lastChatDates;

    /**
     * Initialise class, we need the plugin instance, and also keep a note of the chat times of players.
     * @param main  Instance of the plugin
     * @param dataManager  Source of the ignore lists
     */
    public MessageListener(Main main, DataManager dataManager) {
        // Starts empty and no entries are removed here, so a player's first message after the
        // listener is created always passes the interval check.
        this.lastChatDates = new ConcurrentHashMap<>();
        this.main = main;
        this.dataManager = dataManager;
    }

    /**
     * This method gets called for every chat message sent to the chat.
     * It checks the anti-spam properties of messages before sending.
     * @param event The player chat event object
     */
    @EventHandler
    public void onPlayerMessage(AsyncPlayerChatEvent event) {
        // A message that another plugin has cancelled (a muted player, for example) is not sent.
        if (event.isCancelled()) {
            return;
        }

        // Check if white listed (by user name or by the first character of the message)
        if (!main.getConfig().getStringList("antiSpam.whitelistedUsers").contains(event.getPlayer().getName()) &&
            !main.getConfig().getStringList("antiSpam.whitelistedChars").contains(event.getMessage().substring(0, Math.min(1, event.getMessage().length())))) {
            // If the player chat map doesn't contain the player, they haven't chatted before so just add them to the map.
            if (lastChatDates.containsKey(event.getPlayer().getUniqueId())) {
                // Check if the time since last message, is not allowed.
                if (!lastChatDates.get(event.getPlayer().getUniqueId()).plusSeconds(main.getConfig().getInt("antiSpam.messageIntervalSeconds")).isBefore(Instant.now())) {
                    // Cancelling suppresses the default broadcast, and returning skips the
                    // formatted copies and leaves the stored time unchanged, so the interval
                    // counts from the last accepted message rather than the last attempt.
                    event.setCancelled(true);

                    event.getPlayer().sendMessage(ChatColor.RED + main.getConfig().getString("antiSpam.message"));

                    // Cancel the rest of the method - we don't want to send a not sent message.
                    return;
                } else {
                    // The time is refreshed only when a message is accepted.
                    lastChatDates.put(event.getPlayer().getUniqueId(), Instant.now());
                }
            } else {
                // First message seen from this player: allow it and start their interval.
                lastChatDates.put(event.getPlayer().getUniqueId(), Instant.now());
            }
        }

        // The default chat output is suppressed; the formatted message is sent to each recipient instead.
        event.setCancelled(true);
        // Check if whitelisted, if not check ignore lists
        if (!main.getConfig().getStringList("ignore.whitelistedUsers").contains(event.getPlayer().getName())) {
            // Check if UUIDs are enabled.
            if (main.getConfig().getBoolean("general.enableUUID")) {
                // Keyed by the recipient's UUID; the value lists the senders that recipient
                // ignores.
                HashMap<UUID, ArrayList<UUID>> ignoreMap = dataManager.getUUIDIgnoreMap();
                // Check if the receiver has the sender ignored
                for (Player player : event.getRecipients()) {

                    // Check if the UUID map contains a key for the player we just got, and if it does, if they have blocked the sender
                    if (ignoreMap.containsKey(player.getUniqueId()) &&
                            ignoreMap.get(player.getUniqueId()).contains(event.getPlayer().getUniqueId())) {

                        // Skip this recipient, don't send them the message.
                        continue;

                    } else {
                        // The format receives the sender name first and the message second, so
                        // "<%s> %s" yields "<P1> hi".
                        player.sendMessage(String.format(main.getConfig().getString("general.messageFormat"),
                                event.getPlayer().getName(), event.getMessage()));
                    }
                }
            } else {
                // Same ignore rule, with both the key and the ignored entries matched by player
                // name.
                HashMap<String, ArrayList<String>> ignoreMap = dataManager.getStringIgnoreMap();
                // Check if the receiver has the sender ignored
                for (Player player : event.getRecipients()) {

                    // Check if the String map contains a key for the player we just got, and if it does, if they have blocked the sender
                    if (ignoreMap.containsKey(player.getName()) &&
                            ignoreMap.get(player.getName()).contains(event.getPlayer().getName())) {

                        // Skip this recipient, don't send them the message.
                        continue;
                    } else {
                        player.sendMessage(String.format(main.getConfig().getString("general.messageFormat"),
                                event.getPlayer().getName(), event.getMessage()));
                    }
                }
            }
        } else {
            // Send message to all players
            for (Player player : event.getRecipients()) {

                // A whitelisted sender reaches every recipient, whatever their ignore lists hold.
                player.sendMessage(String.format(main.getConfig().getString("general.messageFormat"),
                        event.getPlayer().getName(), event.getMessage()));

            }
        }


    }
}
