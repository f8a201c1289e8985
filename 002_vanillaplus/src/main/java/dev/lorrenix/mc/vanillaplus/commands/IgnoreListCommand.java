/*
 * Shows one page of the sender's ignore list. Both modes build one coloured line per entry and let
 * ChatPaginator split the text into chat-sized pages. They then send a header, the page's rows and
 * a "Page n/m" footer as a single message.
 */
package dev.lorrenix.mc.vanillaplus.commands;

import dev.lorrenix.mc.vanillaplus.Main;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.util.ChatPaginator;

public class IgnoreListCommand implements ICommand {

  private static IgnoreListCommand instance = new IgnoreListCommand();

  public static IgnoreListCommand getInstance() {
    return instance;
  }

  private IgnoreListCommand() {}

  @Override
  public int getArgCount() {
    return 1;
  }

  @Override
  public void run(Player player, Command command, String[] args, Main plugin) {

    // Text that is not a number becomes page 1, e.g. "/il abc" shows the first page.
    int pageNumber = parseArgInteger(args[0]);

    StringBuilder sb = new StringBuilder();

    for (String username : plugin.getDataManager().getStringIgnoreMap().get(player.getName())) {
      sb.append(String.format("%s- %s%s\n", ChatColor.AQUA, ChatColor.GREEN, username));
    }

    // Page 0 and negative pages are mapped to page 1 before paginating.
    ChatPaginator.ChatPage page = ChatPaginator.paginate(sb.toString(), (pageNumber < 1 ? 1 : pageNumber));

    sendPaginatedMessage(player, page);
  }

  @Override
  public void runUUID(Player player, Command command, String[] args, Main plugin) {
    int pageNumber = parseArgInteger(args[0]);

    StringBuilder sb = new StringBuilder();

    for (UUID uuid : plugin.getDataManager().getUUIDIgnoreMap().get(player.getUniqueId())) {
      // UUIDs resolve only to online players, so offline entries are listed with a placeholder
      // instead of a name.
      Player listingPlayer = Bukkit.getPlayer(uuid);
      if (listingPlayer == null) {
        sb.append(String.format("%s- %s%s\n", ChatColor.AQUA, ChatColor.GREEN, "<UUIDNotFound>"));
        continue;
      }
      sb.append(String.format("%s- %s%s\n", ChatColor.AQUA, ChatColor.GREEN, listingPlayer.getName()));
    }

    ChatPaginator.ChatPage page = ChatPaginator.paginate(sb.toString(), (pageNumber < 1 ? 1 : pageNumber));

    sendPaginatedMessage(player, page);
  }

  /**
   * Builds the header, the rows and the footer into one string so they arrive as a single chat
   * message.
   */
  private void sendPaginatedMessage(Player player, ChatPaginator.ChatPage page) {
    StringBuilder sb = new StringBuilder();
    sb.append(ChatColor.GREEN).append("List of ignored users\n");

    for (String row : page.getLines()) {
      sb.append(row).append("\n");
    }

    // The footer shows the page number and total that the paginator computed.
    player.sendMessage(sb.toString() + "\n" + String.format("%sPage %d/%d", ChatColor.AQUA, page.getPageNumber(), page.getTotalPages()));
  }

  /**
   * Returns the parsed integer, or 1 if parsing fails. For example, "-3" returns -3, which the
   * callers then raise to 1.
   */
  private int parseArgInteger(String arg) {
    int pageNumber;
    try {
      pageNumber = Integer.parseInt(arg);
    } catch (NumberFormatException nfEx) {
      pageNumber = 1;
    }
    return pageNumber;
  }
}
