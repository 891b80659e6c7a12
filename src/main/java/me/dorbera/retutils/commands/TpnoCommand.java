/*
 * lets a player deny a pending teleport request, either from a named player or, with no argument,
 * whichever request TeleportManager.tpno chooses. it mirrors TpyesCommand with the same
 * tpa_enabled switch, the same argument rule and the same failure messages, and it hands tab
 * completion to a fresh TpyesCommand.
 */
package me.dorbera.retutils.commands;

import java.util.List;

import me.dorbera.retutils.RetUtils;
import me.dorbera.retutils.managers.TeleportManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TpnoCommand implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {
        if(!RetUtils.getInstance().getConfig().getBoolean("tpa_enabled", true)) {
            sender.sendMessage(ChatColor.RED + "this command has been disabled!");
            return true;
        }

        if(!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "only players can deny TPs!");
            return true;
        }

        // zero or one argument is allowed, and returning false shows the usage text.
        if(args.length > 1)
            return false;

        // null tells the manager that no requester was named.
        String from = (args.length == 1) ? args[0] : null;
        // only the three failure results print anything here; any other result sends nothing from
        // this class.
        switch(TeleportManager.getInstance().tpno(player, from)) {
            case PLAYER_NOT_FOUND -> player.sendMessage(ChatColor.RED + "that player is not online!");
            case PLAYER_OFFLINE -> player.sendMessage(ChatColor.RED + "that player went offline!");
            case NO_REQUEST -> player.sendMessage(ChatColor.RED + "you have no pending teleport requests!");
        }
        return true;
    }

    /**
     * non-players get null, which Bukkit treats as a request for its default completion of online
     * player names.
     */
    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {
        // players get the same completions as /tpyes: the online requesters matching the first argument
        return sender instanceof Player ? new TpyesCommand().onTabComplete(sender, command, label, args) : null;
    }
}
