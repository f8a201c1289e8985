/*
 * Empties the caller's ignore list in either mode and confirms in green.
 */
package dev.lorrenix.mc.customchat.commands;

import dev.lorrenix.mc.customchat.Main;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class NoticeAllCommand implements ICommand {

    @Override
    public int getArgCount() { return 0; }

    @Override
    public void run(Player player, Command command, String[] args, Main plugin) {
        // Puts a new empty list under the caller's key instead of clearing the existing one; the
        // map entry still exists afterwards, as later commands require.
        plugin.getDataManager().getStringIgnoreMap().put(player.getName(), new ArrayList<>());
        player.sendMessage(ChatColor.GREEN + "Your ignore list has been reset.");
    }

    @Override
    public void runUUID(Player player, Command command, String[] args, Main plugin) {
        plugin.getDataManager().getUUIDIgnoreMap().put(player.getUniqueId(), new ArrayList<>());
        player.sendMessage(ChatColor.GREEN + "Your ignore list has been reset.");
    }
}
