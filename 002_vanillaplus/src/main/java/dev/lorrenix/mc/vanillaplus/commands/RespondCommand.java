/*
 * Replies to the last player who messaged the sender, using MessageCommand's shared history map
 * keyed by recipient name. It checks that an entry exists and that the target is online. It then
 * applies the same two-way ignore checks as direct messages and sends every argument as the text.
 * Finally it records the sender as the target's last correspondent, so both players can keep
 * replying to each other with /r.
 */
package dev.lorrenix.mc.vanillaplus.commands;

import dev.lorrenix.mc.vanillaplus.Main;
import dev.lorrenix.mc.vanillaplus.listeners.MessageHelper;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class RespondCommand implements ICommand {

  private static RespondCommand instance = new RespondCommand();

  public static RespondCommand getInstance() {
    return instance;
  }

  @Override
  public int getArgCount() {
    return 1;
  }

  private RespondCommand() {}

  @Override
  public void run(Player player, Command command, String[] args, Main plugin) {

    // No entry means nobody has messaged this player since the map was created.
    if (!MessageCommand.getMessageReceiveHistoryMap().containsKey(player.getName())) {
      player.sendMessage(ChatColor.RED + "You haven't received any messages you can reply to yet.");
      return;
    }

    // The stored value is a name, so a correspondent who went offline resolves to null.
    Player targetPlayer = Bukkit.getPlayer(MessageCommand.getMessageReceiveHistoryMap().get(player.getName()));

    if (targetPlayer == null) {
      player.sendMessage(ChatColor.RED + "That player is offline.");
      return;
    }

    if (plugin.getDataManager().getStringIgnoreMap().get(player.getName()).contains(targetPlayer.getName())) {
      player.sendMessage(ChatColor.RED + "You cannot reply to a message from a player you're ignoring.");
      return;
    }

    if (plugin.getDataManager().getStringIgnoreMap().getOrDefault(targetPlayer.getName(), new ArrayList<>()).contains(player.getName())) {
      player.sendMessage(ChatColor.RED + "That player is ignoring messages from you.");
      return;
    }

    // Start index 0 is used because /r has no target argument: "/r ok thanks" sends both words.
    MessageHelper.sendDirectMessage(player, targetPlayer, args, 0);
    // Only the target's entry is updated. The sender's own entry is unchanged, so repeated /r
    // keeps going to the same player.
    MessageCommand.getMessageReceiveHistoryMap().put(targetPlayer.getName(), player.getName());
  }

  @Override
  public void runUUID(Player player, Command command, String[] args, Main plugin) {

    if (!MessageCommand.getMessageReceiveHistoryMap().containsKey(player.getName())) {
      player.sendMessage(ChatColor.RED + "You haven't received any messages you can reply to yet.");
      return;
    }

    // The lookup is by name in UUID mode too, because the history map stores names.
    Player targetPlayer = Bukkit.getPlayer(MessageCommand.getMessageReceiveHistoryMap().get(player.getName()));

    if (targetPlayer == null) {
      player.sendMessage(ChatColor.RED + "That player is offline.");
      return;
    }

    // The sender's list exists because onCommand creates it. The target's list may not exist, so
    // the next check uses getOrDefault.
    if (plugin.getDataManager().getUUIDIgnoreMap().get(player.getUniqueId()).contains(targetPlayer.getUniqueId())) {
      player.sendMessage(ChatColor.RED + "You cannot reply to a message from a player you're ignoring.");
      return;
    }

    if (plugin.getDataManager().getUUIDIgnoreMap().getOrDefault(targetPlayer.getUniqueId(), new ArrayList<>()).contains(player.getUniqueId())) {
      player.sendMessage(ChatColor.RED + "That player is ignoring messages from you.");
      return;
    }

    MessageHelper.sendDirectMessage(player, targetPlayer, args, 0);
    MessageCommand.getMessageReceiveHistoryMap().put(targetPlayer.getName(), player.getName());
  }
}
