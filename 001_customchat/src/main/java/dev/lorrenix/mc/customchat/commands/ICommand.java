/*
 * Contract for player commands: Main checks getArgCount against the argument count before
 * dispatch, then calls run for name-keyed lists or runUUID for UUID-keyed lists.
 */
package dev.lorrenix.mc.customchat.commands;

import dev.lorrenix.mc.customchat.Main;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public interface ICommand {

    public int getArgCount();

    public void run(Player player, Command command, String[] args, Main plugin);

    public void runUUID(Player player, Command command, String[] args, Main plugin);
}
