// Stand-in for the Paper API, used because the real one is not available here.
package org.bukkit.util;

import java.util.Collection;

public final class StringUtil {
    private StringUtil() {}

    // adds each original that starts with token, ignoring case, to collection
    public static <T extends Collection<? super String>> T copyPartialMatches(String token, Iterable<String> originals, T collection) {
        for (String original : originals)
            if (original.regionMatches(true, 0, token, 0, token.length()))
                collection.add(original);
        return collection;
    }
}
