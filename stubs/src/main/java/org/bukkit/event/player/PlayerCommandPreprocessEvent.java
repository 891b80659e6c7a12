// Stand-in for the Paper API, used because the real one is not available here.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

// fired before a command a player typed is dispatched; the message starts with the slash
public class PlayerCommandPreprocessEvent extends PlayerEvent {
    private final String message;

    public PlayerCommandPreprocessEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
