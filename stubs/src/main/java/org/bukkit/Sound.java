// Stand-in for the Paper API, used because the real one is not available here.
package org.bukkit;

import net.kyori.adventure.key.Key;

import org.jetbrains.annotations.NotNull;

public enum Sound implements net.kyori.adventure.sound.Sound.Type {
    ENTITY_EXPERIENCE_ORB_PICKUP("entity.experience_orb.pickup");

    private final Key key;

    Sound(String key) {
        this.key = Key.key(key);
    }

    @Override
    public @NotNull Key key() {
        return key;
    }
}
