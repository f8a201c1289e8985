/*
 * Sends a private message to an online player named by the first argument, with the text taken
 * from the remaining arguments. It is blocked when either side ignores the other. After delivery,
 * a shared static map records who last messaged the recipient. RespondCommand reads and updates
 * the same map to find its reply target.
 */
package dev.lorrenix.mc.vanillaplus.commands;

import dev.lorrenix.mc.vanillaplus.Main;
import dev.lorrenix.mc.vanillaplus.listeners.MessageHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class MessageCommand implements ICommand {

  private static MessageCommand instance = new MessageCommand();

  /**
   * Maps a recipient's name to the name of the last player who messaged them. Each delivery
   * overwrites that recipient's entry, and the map is keyed by name in both modes.
   */
  private static HashMap<String, String> messageReceiveHistoryMap = new HashMap<>();

  public static HashMap<String, String> getMessageReceiveHistoryMap() {
    return messageReceiveHistoryMap;
  }

  public static MessageCommand getInstance() {
    return instance;
  }

  @Override
  public int getArgCount() {
    return 2;
  }

  private MessageCommand() {}

  @Override
  public void run(Player player, Command command, String[] args, Main plugin) {

    Player targetPlayer = Bukkit.getPlayer(args[0]);

    if (targetPlayer == null) {
      player.sendMessage(ChatColor.RED + "That player could not be found.");
      return;
    }

    // A message is blocked either way: if the sender ignores the target, or the target ignores the
    // sender.
    // A target who has never used a command has no list yet, and so ignores nobody.
    if (plugin.getDataManager().getStringIgnoreMap().get(player.getName()).contains(targetPlayer.getName())) {
      player.sendMessage(ChatColor.RED + "You cannot private message a player you're ignoring.");
      return;
    }

    if (plugin.getDataManager().getStringIgnoreMap().getOrDefault(targetPlayer.getName(), new ArrayList<>()).contains(player.getName())) {
      player.sendMessage(ChatColor.RED + "That player is ignoring messages from you.");
      return;
    }

    // Start index 1 skips the target name: for args ["Alex", "hi", "there"], the text begins at
    // "hi".
    MessageHelper.sendDirectMessage(player, targetPlayer, args, 1);
    // Recorded only after a successful send, so a later /r by the recipient goes back to this
    // sender.
    getMessageReceiveHistoryMap().put(targetPlayer.getName(), player.getName());
  }

  @Override
  public void runUUID(Player player, Command command, String[] args, Main plugin) {
    Player targetPlayer = Bukkit.getPlayer(args[0]);

    if (targetPlayer == null) {
      player.sendMessage(ChatColor.RED + "That player could not be found.");
      return;
    }

    if (plugin.getDataManager().getUUIDIgnoreMap().get(player.getUniqueId()).contains(targetPlayer.getUniqueId())) {
      player.sendMessage(ChatColor.RED + "You cannot private message a player you're ignoring.");
      return;
    }

    if (plugin.getDataManager().getUUIDIgnoreMap().getOrDefault(targetPlayer.getUniqueId(), new ArrayList<>()).contains(player.getUniqueId())) {
      player.sendMessage(ChatColor.RED + "That player is ignoring messages from you.");
      return;
    }

    MessageHelper.sendDirectMessage(player, targetPlayer, args, 1);
    // The history stays keyed by name even in UUID mode, because RespondCommand looks up names in
    // both modes.
    getMessageReceiveHistoryMap().put(targetPlayer.getName(), player.getName());
  }
}
