// Stand-in for the Paper API, used because the real one is not available here.
package org.bukkit.command;

import java.util.List;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.jetbrains.annotations.NotNull;

public interface CommandSender extends Audience {
    String getName();

    boolean hasPermission(String name);

    // every line shown to this sender, kept so that tests and the console can read them
    List<String> received();

    default void sendMessage(String message) {
        received().add(message);
        Bukkit.getServer().print("[" + getName() + "] " + message);
    }

    // components are kept as legacy text
    @Override
    default void sendMessage(@NotNull Component message) {
        sendMessage(LegacyComponentSerializer.legacySection().serialize(message));
    }
}
