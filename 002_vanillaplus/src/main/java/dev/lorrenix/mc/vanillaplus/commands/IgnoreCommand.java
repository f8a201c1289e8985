/*
 * Adds a player to the sender's ignore list, refusing self-ignores and duplicates. Name mode
 * stores the typed name as given, even for players who are not online. UUID mode first resolves an
 * online player and stores that player's UUID.
 */
package dev.lorrenix.mc.vanillaplus.commands;

import dev.lorrenix.mc.vanillaplus.Main;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class IgnoreCommand implements ICommand {

  private static IgnoreCommand instance = new IgnoreCommand();

  public static IgnoreCommand getInstance() {
    return instance;
  }

  private IgnoreCommand() {}

  @Override
  public int getArgCount() {
    return 1;
  }

  @Override
  public void run(Player player, Command command, String[] args, Main plugin) {

    // This is an exact string comparison against the sender's own name.
    if (player.getName().equals(args[0])) {
      player.sendMessage(ChatColor.RED + "You cannot ignore yourself.");
      return;
    }

    ArrayList<String> ignoreList = plugin.getDataManager().getStringIgnoreMap().get(player.getName());

    if (ignoreList.contains(args[0])) {
      player.sendMessage(ChatColor.RED + "You are already ignoring this user.");
    } else {
      // Because of the contains check above, each name appears at most once, which NoticeCommand's
      // single remove relies on.
      ignoreList.add(args[0]);
      player.sendMessage(ChatColor.GREEN + String.format("You are now ignoring %s.", args[0]));
    }
  }

  @Override
  public void runUUID(Player player, Command command, String[] args, Main plugin) {
    // Bukkit.getPlayer looks only among online players, so an offline target cannot be ignored in
    // UUID mode.
    Player targetPlayer = Bukkit.getPlayer(args[0]);
    if (targetPlayer == null) {
      player.sendMessage(ChatColor.RED + "Player could not be found.");
      return;
    }

    if (targetPlayer.getName().equals(player.getName())) {
      player.sendMessage(ChatColor.RED + "You cannot ignore yourself.");
      return;
    }

    // This list exists because onCommand creates it before dispatch.
    ArrayList<UUID> ignoreList = plugin.getDataManager().getUUIDIgnoreMap().get(player.getUniqueId());

    if (ignoreList.contains(targetPlayer.getUniqueId())) {
      player.sendMessage(ChatColor.RED + "You are already ignoring this user.");
    } else {
      ignoreList.add(targetPlayer.getUniqueId());
      player.sendMessage(ChatColor.GREEN + String.format("You are now ignoring %s.", targetPlayer.getName()));
    }
  }
}
