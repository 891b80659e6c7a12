/*
 * Replies to a player with the server's ping estimate in milliseconds, and accepts and ignores any
 * arguments. It refuses non-player senders and replies with a notice when ping_enabled is off.
 */
package me.dorbera.retutils.commands;

import me.dorbera.retutils.RetUtils;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class PingCommand implements CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                             @NotNull String @NotNull [] args) {
        if (!RetUtils.getInstance().getConfig().getBoolean("ping_enabled", true)) {
            sender.sendMessage(ChatColor.RED + "this command has been disabled!");
            return true;
        }

        if (sender instanceof Player player) {
            // There is no argument check, so extra words after /ping are simply ignored.
            sender.sendMessage("ping: ~" + player.getPing() + " ms");
            return true;
        }

        // The console has no connection, so it has no ping to report.
        sender.sendMessage(ChatColor.RED + "only players can query their ping!");
        return true;
    }
}
