// Stand-in for the Paper API, used because the real one is not available here.
package io.papermc.paper.event.player;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

// fired when a player chats; listeners may change the message before it is shown
public class AsyncChatEvent extends PlayerEvent {
    private Component message;

    public AsyncChatEvent(Player player, Component message) {
        super(player);
        this.message = message;
    }

    public Component message() {
        return message;
    }

    public void message(Component message) {
        this.message = message;
    }
}
