/*
 * Handles /delhome <name>. It asks HomeManager to delete one of the sender's homes and turns the
 * returned result into a chat message. Tab completion offers the player's home names, read through
 * the same manager. Whether the feature is on is decided by the home_enabled flag, which /home and
 * /homes also use.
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

public class DelhomeCommand implements CommandExecutor, TabCompleter {
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                             @NotNull String @NotNull [] args) {
        // Uses home_enabled, the same flag as /home and /homes, so one setting turns all three on
        // or off.
        if (!RetUtils.getInstance().getConfig().getBoolean("home_enabled", true)) {
            sender.sendMessage(ChatColor.RED + "this command has been disabled!");
            return true;
        }

        if (sender instanceof Player player) {
            // Exactly one argument, the home name. Any other count returns false, so Bukkit shows
            // the usage.
            if (args.length != 1) return false;
            // This method only turns the returned result into a message. Any result without its
            // own case falls through to the generic message below.
            switch (HomeManager.getInstance().delHome(player, args[0])) {
                case SUCCESS -> player.sendMessage("home \"" + args[0] + "\" deleted!");
                case PLAYER_OFFLINE -> player.sendMessage(ChatColor.RED + "you're apparently offline?");
                case NO_HOMES -> player.sendMessage(ChatColor.RED + "you don't have any homes!");
                case NO_SUCH_HOME -> player.sendMessage(ChatColor.RED + "you don't have a home with that name!");
                default -> player.sendMessage(ChatColor.RED + "oops! couldn't delete that home. perhaps try again " +
                        "later?");
            }

            return true;
        }

        sender.sendMessage(ChatColor.RED + "only players can delete their homes!");
        return true;
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command,
                                                @NotNull String label, @NotNull String @NotNull [] args) {
        if (sender instanceof Player player) {
            // Suggests every home name for any argument position and does not filter by what has
            // been typed. That differs from the prefix filtering in NickCommand.
            return HomeManager.getInstance().homes(player).stream().map(h -> h.name()).toList();
        }

        // Returning null lets Bukkit fall back to its default suggestions for non-player senders.
        return null;
    }
}
