// Stand-in for the Paper API, used because the real one is not available here.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

// a player of the stand-in server, from join until quit
public class Player implements CommandSender {
    private final String name;
    private final UUID uuid;
    private final int ping;
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final Set<UUID> hidden = ConcurrentHashMap.newKeySet();
    private volatile Location location, lastDeathLocation;
    private volatile Component displayName, playerListName;
    private volatile boolean op;

    public Player(String name, int ping, Location location) {
        this.name = name;
        // an offline-mode server derives the uuid from the name, so data survives a restart
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.ping = ping;
        this.location = location;
        this.displayName = this.playerListName = Component.text(name);
    }

    @Override public String getName() { return name; }
    @Override public List<String> received() { return received; }
    public UUID getUniqueId() { return uuid; }
    public int getPing() { return ping; }
    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }
    public Location getLastDeathLocation() { return lastDeathLocation; }
    public void setLastDeathLocation(Location location) { lastDeathLocation = location; }
    public Component displayName() { return displayName; }
    public void displayName(Component name) { displayName = name; }
    public Component playerListName() { return playerListName; }
    public void playerListName(Component name) { playerListName = name; }
    public void setOp(boolean value) { op = value; }

    public boolean isOnline() {
        return Bukkit.getOnlinePlayers().contains(this);
    }

    // the plug-in's permissions default to op, as its plugin.yml declares
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    public boolean canSee(Player player) {
        return !hidden.contains(player.getUniqueId());
    }

    public void hidePlayer(Player player) {
        hidden.add(player.getUniqueId());
    }

    public boolean teleport(Location location) {
        this.location = location;
        // A real teleport sends the player no chat line and can return false; here it always
        // succeeds and records the move as a line in received.
        sendMessage("teleported to " + location);
        return true;
    }

    @Override
    public void playSound(@NotNull Sound sound, Sound.@NotNull Emitter emitter) {
        // Paper plays the sound to the client, while this stub only records the sound's key as a
        // message and ignores the emitter.
        sendMessage("sound " + sound.name().value());
    }
}
