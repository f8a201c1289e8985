/*
 * Defines a chat command handler: the minimum argument count, plus one entry point for name-keyed
 * lists and one for UUID-keyed lists.
 */
package dev.lorrenix.mc.vanillaplus.commands;

import dev.lorrenix.mc.vanillaplus.Main;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public interface ICommand {

  int getArgCount();

  void run(Player player, Command command, String[] args, Main plugin);

  void runUUID(Player player, Command command, String[] args, Main plugin);
}
