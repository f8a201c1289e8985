/*
 * Lists the caller's ignored entries one page at a time. Each entry becomes one colored line, the
 * joined text is split by Bukkit's ChatPaginator, and the chosen page is sent as one message with
 * a header and a page footer. Both variants share the page parsing and the sending.
 */
package dev.lorrenix.mc.customchat.commands;

import dev.lorrenix.mc.customchat.Main;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.util.ChatPaginator;

public class IgnoreListCommand implements ICommand {

    @Override
    public int getArgCount() { return 1; }

    @Override
    public void run(Player player, Command command, String[] args, Main plugin) {
        // A non-numeric argument becomes page 1, so "abc" shows the first page.
        int pageNumber = parseArgInteger(args[0]);
        StringBuilder sb = new StringBuilder();

        for (String username : plugin.getDataManager().getStringIgnoreMap().get(player.getName())) {
            // Each line ends in a newline so ChatPaginator splits one entry per line.
            sb.append(String.format("%s- %s%s\n", ChatColor.AQUA, ChatColor.GREEN, username));
        }

        // Page 0 and negative pages are treated as page 1. Other values go to ChatPaginator
        // unchanged.
        ChatPaginator.ChatPage page = ChatPaginator.paginate(sb.toString(), (pageNumber < 1) ? 1 : pageNumber);

        sendPaginatedMessage(player, page);
    }

    @Override
    public void runUUID(Player player, Command command, String[] args, Main plugin) {
        int pageNumber = parseArgInteger(args[0]);
        StringBuilder sb = new StringBuilder();

        for (UUID uuid : plugin.getDataManager().getUUIDIgnoreMap().get(player.getUniqueId())) {
            // Names are looked up only among online players, so an ignored player who is offline
            // is listed as the placeholder while their UUID stays in the list.
            Player listingPlayer = Bukkit.getPlayer(uuid);

            if (listingPlayer == null) {
                sb.append(String.format("%s- %s%s\n", ChatColor.AQUA, ChatColor.GREEN, "<UUIDNotFound>"));
                continue;
            }

            sb.append(String.format("%s- %s%s\n", ChatColor.AQUA, ChatColor.GREEN, listingPlayer.getName()));
        }

        // Same clamping as the name-keyed variant: "-2" or "0" become page 1, while "3" is passed
        // as 3.
        ChatPaginator.ChatPage page = ChatPaginator.paginate(sb.toString(), (pageNumber < 1) ? 1 : pageNumber);

        sendPaginatedMessage(player, page);
    }

    /**
     * The header and the lines form one message; the footer shows the page number and total that
     * ChatPaginator reports back.
     */
    private void sendPaginatedMessage(Player player, ChatPaginator.ChatPage page) {
        StringBuilder sb = new StringBuilder();
        sb.append(ChatColor.GREEN + "List of ignored users\n");

        for (String row : page.getLines()) {
            sb.append(row + "\n");
        }

        player.sendMessage(sb.toString() + "\n" + String.format("%sPage %d/%d", ChatColor.AQUA, page.getPageNumber(), page.getTotalPages()));
    }

    /**
     * Returns 1 whenever Integer.parseInt throws: for non-digits ("2x"), for empty text and for
     * values outside int range ("99999999999"). Negative numbers parse as given and are clamped by
     * the callers.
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
