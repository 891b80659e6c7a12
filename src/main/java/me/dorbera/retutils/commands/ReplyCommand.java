/*
 * Handles /reply by looking up, through ReplyManager, the last player who whispered to the sender,
 * then running "w <name> <message>" as that sender. If that player has gone offline, the stored
 * whisperer is cleared so the next reply reports nothing to answer. The feature is gated by
 * reply_enabled and the console is refused.
 */
package me.dorbera.retutils.commands;

import me.dorbera.retutils.RetUtils;
import me.dorbera.retutils.managers.ReplyManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jspecify.annotations.NonNull;

public class ReplyCommand implements CommandExecutor {
    @Override
    public boolean onCommand(@NonNull CommandSender sender, @NonNull Command command, @NonNull String label,
                             String @NonNull [] args) {
        if (!RetUtils.getInstance().getConfig().getBoolean("reply_enabled", true)) {
            sender.sendMessage(ChatColor.RED + "this command has been disabled!");
            return true;
        }

        if (sender instanceof Player player) {
            // Prints its own usage line and also returns false, so Bukkit adds the plugin.yml
            // usage as well.
            if (args.length == 0) {
                player.sendMessage(ChatColor.RED + "usage: /" + label + " <message>");
                return false;
            }

            // Null means this player has no recorded whisperer.
            Player target = ReplyManager.getInstance().getLastWhisperer(player);
            if (target == null) {
                player.sendMessage(ChatColor.RED + "no messages to reply to!");
                return true;
            }
            if (!target.isOnline()) {
                player.sendMessage(ChatColor.RED + "that player is offline!");
                // Clears the stale entry, so later attempts get "no messages to reply to!" until
                // someone whispers again.
                ReplyManager.getInstance().clearWhisperer(player);
                return true;
            }

            // The words are joined back with single spaces.
            String message = String.join(" ", args);
            // For example, args ["hi", "there"] to a target named Alex produces "w Alex hi there".
            String commandToRun = "w " + target.getName() + " " + message;
            // Runs /w as the replying player, so that command's own permissions and handling apply
            // just as if the player had typed it.
            Bukkit.dispatchCommand(sender, commandToRun);

            return true;
        }

        sender.sendMessage(ChatColor.RED + "you can't reply from the console!");
        return true;
    }
}
