package me.dorbera.retutils.listeners;

import me.dorbera.retutils.managers.NickManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

// re-apply a nick's display name when a player joins
public class NickListener implements Listener {
    /**
     * the display and tab list names are set from the stored nick, or the plain username when
     * there is none
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        NickManager.getInstance().apply(event.getPlayer());
    }
}
