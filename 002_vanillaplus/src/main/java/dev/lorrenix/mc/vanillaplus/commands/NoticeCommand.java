/*
 * Removes a player from the sender's ignore list, and reports "already noticing" if the player is
 * not on it. Name mode matches the typed name exactly as stored, so it can remove offline names.
 * UUID mode needs the target online to resolve the UUID.
 */
package dev.lorrenix.mc.vanillaplus.commands;

import dev.lorrenix.mc.vanillaplus.Main;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class NoticeCommand implements ICommand {

  private static NoticeCommand instance = new NoticeCommand();

  public static NoticeCommand getInstance() {
    return instance;
  }

  private NoticeCommand() {}

  @Override
  public int getArgCount() {
    return 1;
  }

  @Override
  public void run(Player player, Command command, String[] args, Main plugin) {

    ArrayList<String> ignoreList = plugin.getDataManager().getStringIgnoreMap().get(player.getName());
    if (!ignoreList.contains(args[0])) {
      player.sendMessage(ChatColor.RED + "You are already noticing this user.");
    } else {
      // remove(Object) drops the first equal entry. IgnoreCommand never adds duplicates, so one
      // call is enough.
      ignoreList.remove(args[0]);
      player.sendMessage(ChatColor.GREEN + String.format("You are now noticing %s.", args[0]));
    }
  }

  @Override
  public void runUUID(Player player, Command command, String[] args, Main plugin) {
    Player targetPlayer = Bukkit.getPlayer(args[0]);
    if (targetPlayer == null) {
      player.sendMessage(ChatColor.RED + "Player could not be found.");
      return;
    }

    ArrayList<UUID> ignoreList = plugin.getDataManager().getUUIDIgnoreMap().get(player.getUniqueId());
    if (!ignoreList.contains(targetPlayer.getUniqueId())) {
      player.sendMessage(ChatColor.RED + "You are already noticing this user.");
    } else {
      // A UUID argument selects remove(Object), so the entry is removed by value, not by index.
      ignoreList.remove(targetPlayer.getUniqueId());
      player.sendMessage(ChatColor.GREEN + String.format("You are now noticing %s.", targetPlayer.getName()));
    }
  }
}
