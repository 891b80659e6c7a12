/*
 * Watches every command a player types before it runs and, when the first word is a whisper alias
 * and the second names an online player, records the typer as that player's last whisperer; other
 * commands pass through and the event is never cancelled.
 */
package me.dorbera.retutils.listeners;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import me.dorbera.retutils.managers.ReplyManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

// tracks who last whispered to a player so /reply knows who to answer
public class WhisperListener implements Listener {
    private final Set<String> whisperAliases = new HashSet<>(Arrays.asList(
        "/msg", "/tell", "/whisper", "/w", "/t", "/m"
    ));

    @EventHandler
    public void onPlayerCommand(PlayerCommandPreprocessEvent event) {
        // Limit 3 keeps the message whole in parts[2], so "/msg Steve hi there" splits into
        // "/msg", "Steve", "hi there".
        String[] parts = event.getMessage().split(" ", 3);
        if (parts.length < 2)
            return;

        // Lowercased so "/MSG" matches too.
        String base = parts[0].toLowerCase();
        if (!whisperAliases.contains(base)) {
            return;
        }

        Player sender = event.getPlayer();
        // argument[1] is the target of the whisper
        String targetName = parts[1];
        // Only an exact online username resolves, so a misspelt name records nothing.
        Player target = Bukkit.getPlayerExact(targetName);

        if (target != null)
            ReplyManager.getInstance().setLastWhisperer(target, sender);
    }
}
