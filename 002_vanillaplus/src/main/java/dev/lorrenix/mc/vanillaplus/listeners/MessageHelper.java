package dev.lorrenix.mc.vanillaplus.listeners;

import java.util.Arrays;

import org.bukkit.entity.Player;

/**
 * Delivers private messages for the msg and r commands.
 */
public class MessageHelper {

  /**
   * The words from args[start] on, joined by single spaces, go to the target, and the sender sees
   * what was sent.
   */
  public static void sendDirectMessage(Player sender, Player target, String[] args, int start) {
    String text = String.join(" ", Arrays.copyOfRange(args, start, args.length));

    target.sendMessage(String.format("%s whispers to you: %s", sender.getName(), text));
    sender.sendMessage(String.format("You whisper to %s: %s", target.getName(), text));
  }
}
