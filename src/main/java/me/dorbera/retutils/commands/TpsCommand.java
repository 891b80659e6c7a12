/*
 * reports the server's ticks per second to any sender, players and console alike, unless
 * tps_enabled is false in the config.
 */
package me.dorbera.retutils.commands;

import me.dorbera.retutils.RetUtils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class TpsCommand implements CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {
        if(!RetUtils.getInstance().getConfig().getBoolean("tps_enabled", true)) {
            sender.sendMessage(ChatColor.RED + "this command has been disabled!");
            return true;
        }
        // Paper's getTPS array starts with the one-minute average, which is printed unrounded, and
        // "?" appears only when the array is empty.
        sender.sendMessage("current tps: ~" + (Bukkit.getTPS().length == 0 ? "?" : Bukkit.getTPS()[0]));
        return true;
    }
}
