// Stand-in for the Paper API, used because the real one is not available here.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    GOLD('6'), GRAY('7'), GREEN('a'), RED('c'), YELLOW('e'), RESET('r');

    private static final Pattern CODE = Pattern.compile("(?i)\u00a7[0-9A-FK-ORX]");

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String stripColor(String input) {
        return input == null ? null : CODE.matcher(input).replaceAll("");
    }

    // turns altChar followed by a colour or format code into a section sign code
    public static String translateAlternateColorCodes(char altChar, String text) {
        return Pattern.compile(Pattern.quote(String.valueOf(altChar)) + "(?=[0-9A-Fa-fK-Ok-oRrXx])")
            .matcher(text).replaceAll("\u00a7");
    }
}
