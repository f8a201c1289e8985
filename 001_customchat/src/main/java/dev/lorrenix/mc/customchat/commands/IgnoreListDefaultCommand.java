/*
 * Takes no arguments and forwards to the wrapped list command with a fixed page argument of "1".
 * Main registers it under the "_" keys as the fallback for the list command.
 */
package dev.lorrenix.mc.customchat.commands;

import dev.lorrenix.mc.customchat.Main;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class IgnoreListDefaultCommand implements ICommand {

    private IgnoreListCommand baseCommand;

    public IgnoreListDefaultCommand(IgnoreListCommand baseCommand) {
        this.baseCommand = baseCommand;
    }

    @Override
    public int getArgCount() { return 0; }

    @Override
    public void run(Player player, Command command, String[] args, Main plugin) {
        // The incoming args are ignored, so whatever argument count routed here, page 1 is shown.
        baseCommand.run(player, command, new String[] {"1"}, plugin);
    }

    @Override
    public void runUUID(Player player, Command command, String[] args, Main plugin) {
        baseCommand.runUUID(player, command, new String[] {"1"}, plugin);
    }
}
