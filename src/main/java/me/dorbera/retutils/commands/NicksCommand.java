/*
 * Lists the nicknamed players that NickManager returns for this sender, one line each with the
 * display name and the real name in gray, when nick_enabled is on and no arguments are given.
 */
package me.dorbera.retutils.commands;

import java.util.List;

import me.dorbera.retutils.RetUtils;
import me.dorbera.retutils.managers.NickManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class NicksCommand implements CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                             @NotNull String @NotNull [] args) {
        if (!RetUtils.getInstance().getConfig().getBoolean("nick_enabled", true)) {
            sender.sendMessage(ChatColor.RED + "this command has been disabled!");
            return true;
        }

        // Any argument returns false, so Bukkit prints the usage.
        if (args.length != 0) {
            return false;
        }

        // The sender is handed to the manager, which decides which players go on the list.
        List<Player> nicknamed = NickManager.getInstance().nicknamed(sender);
        // An empty list ends here with a single notice instead of silence.
        if (nicknamed.isEmpty()) {
            sender.sendMessage(ChatColor.RED + "nobody online has a nickname!");
            return true;
        }

        // ChatColor.RESET stops the nickname's own colors from running into the gray suffix. Each
        // line reads as the display name followed by " (realname)".
        nicknamed.forEach(p -> sender.sendMessage(
                NickManager.getInstance().displayName(p) + ChatColor.RESET + ChatColor.GRAY + " (" + p.getName() + ")"
        ));
        return true;
    }
}
