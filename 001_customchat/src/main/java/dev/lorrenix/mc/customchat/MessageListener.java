package dev.lorrenix.mc.customchat;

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
 * Rate-limits chat senders and delivers each message only to recipients who have not ignored the
 * sender.
 */
public class MessageListener implements Listener
{
    /* Attributes */

    /* Utility */
    private Main main;

    /* "Database" */
    private DataManager dataManager;

    /* Handling */
    //Concurrent, since chat events of several players run on several threads at once
    private ConcurrentHashMap<UUID, Instant> lastChatDates = new ConcurrentHashMap<>();

    /* Constructors/Initializers */
    MessageListener(Main main, DataManager dataManager)
    {
        this.main = main;
        this.dataManager = dataManager;
    }

    //Handles AsyncPlayerChatEvent
    @EventHandler
    public void onPlayerMessage(AsyncPlayerChatEvent event)
    {
        //A message that another plugin has cancelled (a muted player, for example) is not sent
        if (event.isCancelled())
        {
            return;
        }

        //Rate-limit the sender unless the message's first character is exempted by the "antispamIgnore" list
        if (!main.getConfig().getStringList("antispamIgnore").contains(event.getMessage().substring(0, Math.min(1, event.getMessage().length()))))
        {
            if (lastChatDates.containsKey(event.getPlayer().getUniqueId()))
            {
                // Blocks unless last + secondsBetweenMessage is strictly before now. With 3
                // seconds and a last message at 12:00:00, a message at 12:00:02 is cancelled and
                // one at 12:00:03.5 passes.
                if (!lastChatDates.get(event.getPlayer().getUniqueId())
                        .plusSeconds(main.getConfig().getInt("secondsBetweenMessage")).isBefore(Instant.now()))
                {
                    event.setCancelled(true);
                    event.getPlayer().sendMessage(ChatColor.RED + "You are being ratelimited.");

                    // Returning here keeps a blocked message out of the per-recipient delivery
                    // below.
                    return;
                }
                else
                {
                    // Only accepted messages refresh the time, so blocked attempts do not extend
                    // the wait.
                    lastChatDates.put(event.getPlayer().getUniqueId(), Instant.now());
                }
            }
            else
            {
                lastChatDates.put(event.getPlayer().getUniqueId(), Instant.now());
            }
        }

        // Cancelling stops the server's own broadcast, and the message is sent per recipient
        // instead. Synchronous chat events skip this and are broadcast unfiltered.
        if (event.isAsynchronous())
        {
            //We can safely cancel the event and resend the message asynchronously, since this method won't be fired on
            //the main thread
            event.setCancelled(true);

            //Iterate over recipients
            //DO NOT LOCK HERE
            HashMap<UUID, ArrayList<UUID>> ignoreMap = dataManager.getUUIDIgnoreMap();
            for (Player player : event.getRecipients())
            {
                if (ignoreMap.containsKey(player.getUniqueId()))
                {
                    //If this player has ignored the sender... We need to not send them the message
                    if (ignoreMap.get(player.getUniqueId()).contains(event.getPlayer().getUniqueId()))
                    {
                        //Skip this recipient and carry on with the rest
                        continue;
                    }
                }

                // The event format takes the sender's name first and then the message.
                player.sendMessage(String.format(event.getFormat(), event.getPlayer().getName(), event.getMessage()));
            }
        }
    }
}
