package me.dorbera.retutils.storage;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;

/** Writes a location under a path of a YAML section and reads it back. */
public class Locations {

    public static void write(ConfigurationSection section, String path, Location loc) {
        section.set(path + ".world", loc.getWorld().getName());
        section.set(path + ".x", loc.getX());
        section.set(path + ".y", loc.getY());
        section.set(path + ".z", loc.getZ());
        section.set(path + ".yaw", (double) loc.getYaw());
        section.set(path + ".pitch", (double) loc.getPitch());
    }

    /**
     * Null when the world is missing or no longer loaded.
     */
    public static Location read(ConfigurationSection section, String path) {
        String worldName = section.getString(path + ".world");
        World world = worldName == null ? null : Bukkit.getWorld(worldName);
        if (world == null) return null;

        return new Location(world, section.getDouble(path + ".x"), section.getDouble(path + ".y"),
                section.getDouble(path + ".z"), (float) section.getDouble(path + ".yaw"),
                (float) section.getDouble(path + ".pitch"));
    }
}
