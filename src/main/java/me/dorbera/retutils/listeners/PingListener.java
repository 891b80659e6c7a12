package me.dorbera.retutils.listeners;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

import me.dorbera.retutils.RetUtils;
import me.dorbera.retutils.managers.NickManager;

import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextReplacementConfig;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

// highlights and pings @name mentions
public class PingListener implements Listener {
    // 1-16 name characters after an @, not anchored with \b
    private static final Pattern MENTION = Pattern.compile("@([A-Za-z0-9_]{1,16})");

    /**
     * volume 1.0 and pitch 1.2, played at the listener's own position
     */
    private static final Sound PING_SOUND = Sound.sound(
        org.bukkit.Sound.ENTITY_EXPERIENCE_ORB_PICKUP,
        Sound.Source.MASTER,
        1.0f,
        1.2f
    );

    @EventHandler
    public void onMessage(AsyncChatEvent event) {
        // mentions are on unless mention_enabled is set to false in the config
        if (!RetUtils.getInstance().getConfig().getBoolean("mention_enabled", true))
            return;

        Player sender = event.getPlayer();

        // a set so someone mentioned twice is pinged once, kept in the order they were first
        // mentioned
        Set<Player> mentioned = new LinkedHashSet<>();

        Component message = event.message().replaceText(TextReplacementConfig.builder()
            .match(MENTION)
            .replacement((m, original) -> {
                // resolve the nick or real name. skip offline and hidden players too
                Player target = NickManager.getInstance().byNick(m.group(1));
                // unknown, offline or hidden names keep their original text, so "@nobody" stays
                // plain
                if (target == null || !sender.canSee(target))
                    return original;

                mentioned.add(target);
                // only the matched "@name" part turns yellow and bold, the rest of the message
                // keeps its style
                return original.color(NamedTextColor.YELLOW).decorate(TextDecoration.BOLD);
            })
            .build());

        // nothing was mentioned, leave the chat event alone
        if (mentioned.isEmpty())
            return;

        // swap in the message with the highlighted mentions
        event.message(message);

        // notify (ping) mentioned players with a sound, the sender isn't notified
        for (Player target : mentioned) {
            // mentioning yourself still highlights the name but plays no sound
            if (!target.equals(sender))
                target.playSound(PING_SOUND, Sound.Emitter.self());
        }
    }
}
