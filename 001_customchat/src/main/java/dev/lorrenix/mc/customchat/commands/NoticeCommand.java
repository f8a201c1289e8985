/*
 * Removes a target from the caller's ignore list, reversing IgnoreCommand. A target that is not in
 * the list gets a red reply and the list is left unchanged.
 */
package dev.lorrenix.mc.customchat.commands;

import dev.lorrenix.mc.customchat.Main;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class NoticeCommand implements ICommand {

    @Override
    public int getArgCount() { return 1; }

    @Override
    public void run(Player player, Command command, String[] args, Main plugin) {
        ArrayList<String> ignoreList = plugin.getDataManager().getStringIgnoreMap().get(player.getName());

        // Name mode matches the exact, case-sensitive string that was stored by IgnoreCommand.run.
        if (!ignoreList.contains(args[0])) {
            player.sendMessage(ChatColor.RED + "You are already noticing this user.");
        } else {
            // The String argument selects List.remove(Object), which drops the first equal
            // element, not remove(int) by index.
            ignoreList.remove(args[0]);
            player.sendMessage(ChatColor.GREEN + String.format("You are now noticing %s.", args[0]));
        }
    }

    @Override
    public void runUUID(Player player, Command command, String[] args, Main plugin) {
        // The target must be online to be resolved, so an ignored player who is offline cannot be
        // removed through this variant.
        Player targetPlayer = Bukkit.getPlayer(args[0]);

        if (targetPlayer == null) {
            player.sendMessage(ChatColor.RED + "Player could not be found.");
            return;
        }

        ArrayList<UUID> ignoreList = plugin.getDataManager().getUUIDIgnoreMap().get(player.getUniqueId());

        if (!ignoreList.contains(targetPlayer.getUniqueId())) {
            player.sendMessage(ChatColor.RED + "You are already noticing this user.");
        } else {
            // A UUID argument also selects remove(Object); IgnoreCommand's duplicate check keeps
            // at most one copy, so one call removes the entry.
            ignoreList.remove(targetPlayer.getUniqueId());
            player.sendMessage(ChatColor.GREEN + String.format("You are now noticing %s.", targetPlayer.getName()));
        }
    }
}
