/*
 * Tells the sender whether a given player is on their ignore list, without changing the list. Name
 * mode checks the typed name directly, so it also answers for offline names. UUID mode needs the
 * target to be online.
 */
package dev.lorrenix.mc.vanillaplus.commands;

import dev.lorrenix.mc.vanillaplus.Main;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class IgnoringCommand implements ICommand {

  private static IgnoringCommand instance = new IgnoringCommand();

  public static IgnoringCommand getInstance() {
    return instance;
  }

  private IgnoringCommand() {}

  @Override
  public int getArgCount() {
    return 1;
  }

  @Override
  public void run(Player player, Command command, String[] args, Main plugin) {
    ArrayList<String> ignoreList = plugin.getDataManager().getStringIgnoreMap().get(player.getName());

    // The inserted text is either empty or " not", e.g. "You are not ignoring Alex."
    player.sendMessage(ChatColor.GREEN + String.format("You are%s ignoring %s.", (ignoreList.contains(args[0]) ? "" : " not"), args[0]));
  }

  @Override
  public void runUUID(Player player, Command command, String[] args, Main plugin) {
    ArrayList<UUID> ignoreList = plugin.getDataManager().getUUIDIgnoreMap().get(player.getUniqueId());

    // An offline target cannot be resolved here, so UUID mode reports not found rather than a yes
    // or no.
    Player targetPlayer = Bukkit.getPlayer(args[0]);

    if (targetPlayer == null) {
      player.sendMessage(ChatColor.RED + "Player could not be found.");
      return;
    }

    player.sendMessage(ChatColor.GREEN + String.format("You are%s ignoring %s.", (ignoreList.contains(targetPlayer.getUniqueId()) ? "" : " not"), targetPlayer.getName()));
  }
}
