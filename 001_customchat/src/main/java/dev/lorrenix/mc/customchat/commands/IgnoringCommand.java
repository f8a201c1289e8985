/*
 * Reports in green whether the caller's ignore list holds the target, without changing the list.
 */
package dev.lorrenix.mc.customchat.commands;

import dev.lorrenix.mc.customchat.Main;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class IgnoringCommand implements ICommand {

    @Override
    public int getArgCount() { return 1; }

    @Override
    public void run(Player player, Command command, String[] args, Main plugin) {
        // Name mode compares the exact typed string, so it also answers for offline or nonexistent
        // names, and case differences read as "not".
        ArrayList<String> ignoreList = plugin.getDataManager().getStringIgnoreMap().get(player.getName());
        player.sendMessage(ChatColor.GREEN + String.format("You are%s ignoring %s.", (ignoreList.contains(args[0])) ? "" : " not", args[0]));
    }

    @Override
    public void runUUID(Player player, Command command, String[] args, Main plugin) {
        ArrayList<UUID> ignoreList = plugin.getDataManager().getUUIDIgnoreMap().get(player.getUniqueId());
        // UUID mode needs the target online to get a UUID; otherwise it replies that the player
        // could not be found, even if their UUID is in the list.
        Player targetPlayer = Bukkit.getPlayer(args[0]);

        if (targetPlayer == null) {
            player.sendMessage(ChatColor.RED + "Player could not be found.");
            return;
        }

        player.sendMessage(ChatColor.GREEN + String.format("You are%s ignoring %s.", (ignoreList.contains(targetPlayer.getUniqueId())) ? "" : " not", targetPlayer.getName()));
    }
}
