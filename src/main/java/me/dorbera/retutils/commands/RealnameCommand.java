/*
 * Handles /realname <nick>, which looks up an online player by nickname through NickManager and
 * tells the sender that player's account name. It is gated by nick_enabled. Tab completion offers,
 * filtered by what has been typed, the online names NickManager returns for the sender.
 */
package me.dorbera.retutils.commands;

import java.util.ArrayList;
import java.util.List;

import me.dorbera.retutils.RetUtils;
import me.dorbera.retutils.managers.NickManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RealnameCommand implements CommandExecutor, TabCompleter {
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                             @NotNull String @NotNull [] args) {
        if (!RetUtils.getInstance().getConfig().getBoolean("nick_enabled", true)) {
            sender.sendMessage(ChatColor.RED + "this command has been disabled!");
            return true;
        }

        // Exactly one argument, the nickname. Other counts return false, so Bukkit shows the
        // usage.
        if (args.length != 1) {
            return false;
        }

        // The lookup uses the argument exactly as typed. The matching rules belong to byNick.
        Player target = NickManager.getInstance().byNick(args[0]);
        // A player the sender cannot see gets the same reply as a nickname nobody has, so the
        // command does not reveal hidden players. The console sees everyone.
        if (target == null || (sender instanceof Player player && !player.canSee(target))) {
            sender.sendMessage(ChatColor.RED + "nobody online goes by that name!");
            return true;
        }

        // RESET ends the nickname's formatting before the plain text and the gold real name.
        sender.sendMessage(NickManager.getInstance().displayName(target) + ChatColor.RESET + " is really " +
                ChatColor.GOLD + target.getName());
        return true;
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command,
                                                @NotNull String label, @NotNull String @NotNull [] args) {
        // Only the first argument gets suggestions. Later positions get an empty list, which also
        // blocks Bukkit's default player-name completion.
        if (args.length != 1) {
            return List.of();
        }

        // The sender is passed so the manager can choose the names. Only those starting with the
        // typed text are kept, ignoring case.
        return StringUtil.copyPartialMatches(args[0],
                NickManager.getInstance().onlineNames(sender),
                new ArrayList<>()
        );
    }

}
