/*
 * Fallback used when the ignore list is requested with no page. Its argument count of 0 lets
 * onCommand pick it. It forwards to IgnoreListCommand in the same mode with page "1".
 */
package dev.lorrenix.mc.vanillaplus.commands;

import dev.lorrenix.mc.vanillaplus.Main;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class IgnoreListDefaultCommand implements ICommand {

  private static IgnoreListDefaultCommand instance = new IgnoreListDefaultCommand();

  public static IgnoreListDefaultCommand getInstance() {
    return instance;
  }

  private IgnoreListDefaultCommand() {}

  @Override
  public int getArgCount() {
    return 0;
  }

  @Override
  public void run(Player player, Command command, String[] args, Main plugin) {
    // A fresh array is built because the incoming args may be empty.
    IgnoreListCommand.getInstance().run(player, command, new String[] { "1" }, plugin);
  }

  @Override
  public void runUUID(Player player, Command command, String[] args, Main plugin) {
    IgnoreListCommand.getInstance().runUUID(player, command, new String[] { "1" }, plugin);
  }
}
