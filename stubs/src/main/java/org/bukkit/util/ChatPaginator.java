// Stand-in for the Bukkit API (no registry serves it): pages text by its lines, 10 to a page.
package org.bukkit.util;

import java.util.Arrays;

public final class ChatPaginator {

    private static final int PAGE_HEIGHT = 10;

    /** A page number past the last gives the last page, one below 1 the first; empty text is one empty page. */
    public static ChatPage paginate(String text, int pageNumber) {
        String[] lines = text.isEmpty() ? new String[0] : text.split("\n");
        int totalPages = Math.max(1, (lines.length + PAGE_HEIGHT - 1) / PAGE_HEIGHT);
        int page = Math.min(Math.max(pageNumber, 1), totalPages);
        int from = (page - 1) * PAGE_HEIGHT;
        return new ChatPage(Arrays.copyOfRange(lines, from, Math.min(lines.length, from + PAGE_HEIGHT)), page, totalPages);
    }

    public static class ChatPage {

        private final String[] lines;
        private final int pageNumber;
        private final int totalPages;

        public ChatPage(String[] lines, int pageNumber, int totalPages) {
            this.lines = lines;
            this.pageNumber = pageNumber;
            this.totalPages = totalPages;
        }

        public String[] getLines() {
            return lines;
        }

        public int getPageNumber() {
            return pageNumber;
        }

        public int getTotalPages() {
            return totalPages;
        }
    }
}
