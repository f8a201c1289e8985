// Stand-in for the Bukkit API (no registry serves it): only the colours the plug-ins use.
package org.bukkit;

public enum ChatColor {
    RED('c'), GREEN('a'), AQUA('b');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
