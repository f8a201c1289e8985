/*
 * Adds a target to the caller's ignore list after rejecting self-targeting and duplicates. Name
 * mode stores the typed string as given, without checking that such a player exists. UUID mode
 * first resolves the target among online players and stores that player's UUID.
 */
package dev.lorrenix.mc.customchat.commands;

import dev.lorrenix.mc.customchat.Main;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class IgnoreCommand implements ICommand {

    @Override
    public int getArgCount() { return 1; }

    @Override
    public void run(Player player, Command command, String[] args, Main plugin) {
        // The comparison is exact and case-sensitive, so "steve" typed by "Steve" passes and is
        // stored.
        if (player.getName().equals(args[0])) {
            player.sendMessage(ChatColor.RED + "You cannot ignore yourself.");
            return;
        }

        // Never null here because Main.onCommand creates the caller's list before dispatching.
        ArrayList<String> ignoreList = plugin.getDataManager().getStringIgnoreMap().get(player.getName());

        if (ignoreList.contains(args[0])) {
            player.sendMessage(ChatColor.RED + "You are already ignoring this user.");
            return;
        }

        ignoreList.add(args[0]);
        player.sendMessage(ChatColor.GREEN + String.format("You are now ignoring %s.", args[0]));
    }

    @Override
    public void runUUID(Player player, Command command, String[] args, Main plugin) {
        // Only online players resolve; an offline or unknown name yields null and the command
        // stops.
        Player targetPlayer = Bukkit.getPlayer(args[0]);

        if (targetPlayer == null) {
            player.sendMessage(ChatColor.RED + "Player could not be found.");
            return;
        }

        // Uses the resolved player's name, not the raw argument, so the self check applies to
        // whoever the argument resolved to.
        if (targetPlayer.getName().equals(player.getName())) {
            player.sendMessage(ChatColor.RED + "You cannot ignore yourself.");
            return;
        }

        ArrayList<UUID> ignoreList = plugin.getDataManager().getUUIDIgnoreMap().get(player.getUniqueId());

        if (ignoreList.contains(targetPlayer.getUniqueId())) {
            player.sendMessage(ChatColor.RED + "You are already ignoring this user.");
            return;
        }

        ignoreList.add(targetPlayer.getUniqueId());
        player.sendMessage(ChatColor.GREEN + String.format("You are now ignoring %s.", targetPlayer.getName()));
    }
}
