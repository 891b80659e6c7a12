/*
 * Handles /home <name>. It passes the player and the home name to HomeManager.home and reports the
 * result as a chat message. Tab completion lists the player's home names. The command is gated by
 * the home_enabled flag, which it shares with /delhome and /homes.
 */
package me.dorbera.retutils.commands;

import java.util.List;

import me.dorbera.retutils.RetUtils;
import me.dorbera.retutils.managers.HomeManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HomeCommand implements CommandExecutor, TabCompleter {
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                             @NotNull String @NotNull [] args) {
        // The same home_enabled flag as /delhome and /homes, so disabling it blocks this command
        // for every sender.
        if (!RetUtils.getInstance().getConfig().getBoolean("home_enabled", true)) {
            sender.sendMessage(ChatColor.RED + "this command has been disabled!");
            return true;
        }

        if (sender instanceof Player player) {
            // Exactly one argument, the home name. Other counts return false, so Bukkit prints the
            // usage.
            if (args.length != 1) return false;
            // This method only maps the returned result to a message. Results without their own
            // case get the generic retry text.
            switch (HomeManager.getInstance().home(player, args[0])) {
                case SUCCESS -> player.sendMessage("teleporting to home \"" + args[0] + "\"...");
                case PLAYER_OFFLINE -> player.sendMessage(ChatColor.RED + "you're apparently offline?");
                case NO_HOMES -> player.sendMessage(ChatColor.RED + "you don't have any homes!");
                case NO_SUCH_HOME -> player.sendMessage(ChatColor.RED + "you don't have a home with that name!");
                default -> player.sendMessage(ChatColor.RED + "oops! couldn't teleport you home. perhaps try again " +
                        "later?");
            }

            return true;
        }

        sender.sendMessage(ChatColor.RED + "only players can teleport to their homes!");
        return true;
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command,
                                                @NotNull String label, @NotNull String @NotNull [] args) {
        if (sender instanceof Player player) {
            // Offers all of the player's home names unfiltered, whatever has been typed or however
            // many arguments exist.
            return HomeManager.getInstance().homes(player).stream().map(h -> h.name()).toList();
        }

        // A null return makes Bukkit use its default completion for non-player senders.
        return null;
    }
}
