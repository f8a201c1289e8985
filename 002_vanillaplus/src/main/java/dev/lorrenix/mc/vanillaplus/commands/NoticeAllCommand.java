/*
 * Clears the sender's ignore list by putting a new empty list in the active map. It takes no
 * arguments.
 */
package dev.lorrenix.mc.vanillaplus.commands;

import dev.lorrenix.mc.vanillaplus.Main;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class NoticeAllCommand implements ICommand {

  private static NoticeAllCommand instance = new NoticeAllCommand();

  public static NoticeAllCommand getInstance() {
    return instance;
  }

  private NoticeAllCommand() {}

  @Override
  public int getArgCount() {
    return 0;
  }

  @Override
  public void run(Player player, Command command, String[] args, Main plugin) {
    // This replaces the list object rather than clearing it, so any reference to the old list no
    // longer reflects the stored data.
    plugin.getDataManager().getStringIgnoreMap().put(player.getName(), new ArrayList<String>());

    player.sendMessage(ChatColor.GREEN + "Your ignore list has been reset.");
  }

  @Override
  public void runUUID(Player player, Command command, String[] args, Main plugin) {
    plugin.getDataManager().getUUIDIgnoreMap().put(player.getUniqueId(), new ArrayList<>());

    player.sendMessage(ChatColor.GREEN + "Your ignore list has been reset.");
  }
}
