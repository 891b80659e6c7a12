/*
 * Handles /back, which teleports a player to their last death location and replies with a message
 * when the feature is off, the sender is not a player, or the player has never died.
 */
package me.dorbera.retutils.commands;

import me.dorbera.retutils.RetUtils;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class BackCommand implements CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                             @NotNull String @NotNull [] args) {
        // Checked before the sender type, so the disabled notice reaches the console too.
        if (!RetUtils.getInstance().getConfig().getBoolean("back_enabled", true)) {
            sender.sendMessage(ChatColor.RED + "this command has been disabled!");
            return true;
        }

        if (sender instanceof Player player) {
            // Returning false makes Bukkit print the usage from plugin.yml.
            if (args.length != 0) return false;
            // Null when the server has no recorded death for this player.
            Location loc = player.getLastDeathLocation();
            if (loc == null) {
                player.sendMessage(ChatColor.RED + "you haven't died yet!");
                return true;
            }

            player.sendMessage("teleporting you back...");
            player.teleport(loc);

            return true;
        }

        // Reached only by non-player senders.
        sender.sendMessage(ChatColor.RED + "only players can /back!");
        return true;
    }
}
