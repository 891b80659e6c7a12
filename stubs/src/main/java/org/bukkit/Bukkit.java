// Stand-in for the Paper API, used because the real one is not available here.
package org.bukkit;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

// static access to the running server
public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }
    /**
     * Overwrites any earlier server here, unlike Bukkit, which throws when a server is already
     * set.
     */
    public static void setServer(Server running) { server = running; }
    public static List<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static Player getPlayer(String name) { return server.getPlayer(name); }
    public static Player getPlayer(UUID id) { return server.getPlayer(id); }
    public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }
    public static World getWorld(String name) { return server.getWorld(name); }
    public static File getWorldContainer() { return server.getWorldContainer(); }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    public static double[] getTPS() { return server.getTPS(); }
    public static boolean dispatchCommand(CommandSender sender, String commandLine) { return server.dispatchCommand(sender, commandLine); }
}
