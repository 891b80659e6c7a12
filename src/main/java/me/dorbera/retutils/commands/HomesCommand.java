/*
 * Lists the sender's home names, one chat line per home, when home_enabled is on and the sender is
 * a player who passes no arguments.
 */
package me.dorbera.retutils.commands;

import java.util.List;

import me.dorbera.retutils.RetUtils;
import me.dorbera.retutils.managers.HomeManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class HomesCommand implements CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                             @NotNull String @NotNull [] args) {
        if (!RetUtils.getInstance().getConfig().getBoolean("home_enabled", true)) {
            sender.sendMessage(ChatColor.RED + "this command has been disabled!");
            return true;
        }

        if (sender instanceof Player player) {
            // Any argument at all returns false, so Bukkit shows the usage.
            if (args.length != 0) return false;
            List<HomeManager.Home> homes = HomeManager.getInstance().homes(player);
            // A null list and an empty list both get the same "no homes" reply.
            if (homes == null || homes.isEmpty()) {
                player.sendMessage(ChatColor.RED + "you don't have any homes!");
                return true;
            }

            // Sends each name as its own message, in the order the manager returned them.
            homes.forEach(h -> player.sendMessage(h.name()));
            return true;
        }

        sender.sendMessage(ChatColor.RED + "only players can list their homes!");
        return true;
    }
}
