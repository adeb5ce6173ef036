// Stand-in for the Paper API, not served here.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    GREEN('a'), AQUA('b'), GRAY('7'), YELLOW('e');

    private final char code;

    ChatColor(char code) { this.code = code; }

    // altColorChar before a colour or format code becomes the section sign.
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll("(?i)" + Pattern.quote("" + altColorChar) + "([0-9a-fk-orx])", "\u00a7$1");
    }

    @Override
    public String toString() { return "\u00a7" + code; }
}
