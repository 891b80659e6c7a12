/*
 * stores a named home for the player through HomeManager and turns the returned status into a chat
 * message. the feature can be switched off with home_enabled, and only a player giving exactly one
 * argument, the home name, gets past the checks.
 */
package me.dorbera.retutils.commands;

import me.dorbera.retutils.RetUtils;
import me.dorbera.retutils.managers.HomeManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class SethomeCommand implements CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {
        if(!RetUtils.getInstance().getConfig().getBoolean("home_enabled", true)) {
            sender.sendMessage(ChatColor.RED + "this command has been disabled!");
            return true;
        }

        if(!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "only players can set homes!");
            return true;
        }

        // returning false makes Bukkit show the command's usage text.
        if(args.length != 1)
            return false;

        HomeManager.HomeStatus status = HomeManager.getInstance().setHome(player, args[0]);
        // each named status gets its own message, and any other status falls through to the
        // generic retry message.
        if(status == HomeManager.HomeStatus.SUCCESS)
            player.sendMessage("set home successfully!");
        else if(status == HomeManager.HomeStatus.MAX_EXCEEDED)
            player.sendMessage(ChatColor.RED + "you can't exceed " + ChatColor.GOLD + RetUtils.getInstance().getConfig().getInt("home_max", 5) + ChatColor.RED + " homes!");
        else if(status == HomeManager.HomeStatus.PLAYER_OFFLINE)
            player.sendMessage(ChatColor.RED + "you're apparently offline?");
        else
            player.sendMessage("couldn't set home! perhaps try again later?");

        return true;
    }
}
