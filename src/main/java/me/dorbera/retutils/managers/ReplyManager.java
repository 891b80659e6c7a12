package me.dorbera.retutils.managers;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

// tracks who last whispered to someone so /reply knows which player to message
public class ReplyManager {
    /**
     * one shared instance, created when the class loads
     */
    private static final ReplyManager instance = new ReplyManager();

    public static ReplyManager getInstance() {
        return instance;
    }

    // keyed by the receiver's uuid, value is the last uuid of the player who whispered to them
    // in-memory only
    private final Map<UUID, UUID> lastWhisperer = new ConcurrentHashMap<>();

    public void setLastWhisperer(Player receiver, Player sender) {
        if (receiver == null || sender == null)
            return;

        // overwrites any earlier entry, so only the latest whisperer is kept
        lastWhisperer.put(receiver.getUniqueId(), sender.getUniqueId());
    }

    // null when nobody has whispered or the whisperer is offline
    public Player getLastWhisperer(Player receiver) {
        UUID senderUUID = lastWhisperer.get(receiver.getUniqueId());
        if (senderUUID == null)
            return null;

        // an offline whisperer's entry is kept, so /reply works again once they're back online
        return Bukkit.getPlayer(senderUUID);
    }

    public void clearWhisperer(Player receiver) {
        lastWhisperer.remove(receiver.getUniqueId());
    }
}
