/*
 * Handles /tpask and, through the here flag its subclass sets, /tphere. It checks the tpa_enabled
 * switch, that the sender is a player, that exactly one name was given, and that the name resolves
 * through NickManager to a player the sender can see who is not the sender. If
 * TeleportManager.canTp accepts the new request, the teleport happens at once and requests between
 * the pair are cleared. Otherwise the request is stored with tpask or tphere. Tab completion
 * filters the names NickManager offers this sender.
 */
package me.dorbera.retutils.commands;

import java.util.ArrayList;
import java.util.List;

import me.dorbera.retutils.RetUtils;
import me.dorbera.retutils.managers.NickManager;
import me.dorbera.retutils.managers.TeleportManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * /tpask <player> asks to teleport to a player. TphereCommand is the same with here set, asking the
 * player to come to the sender instead.
 */
public class TpaskCommand implements CommandExecutor, TabCompleter {
    /**
     * Picks the direction. False moves the sender to the target, true moves the target to the
     * sender. It also picks tphere or tpask when the request is stored.
     */
    private final boolean here;

    public TpaskCommand() {
        this(false);
    }

    protected TpaskCommand(boolean here) {
        this.here = here;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {
        if(!RetUtils.getInstance().getConfig().getBoolean("tpa_enabled", true)) {
            sender.sendMessage(ChatColor.RED + "this command has been disabled!");
            return true;
        }

        if(!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "only players can send TP requests!");
            return true;
        }

        // Returning false makes the server show the command's usage line.
        if(args.length != 1)
            return false;

        Player target = NickManager.getInstance().byNick(args[0]);
        // a player the sender can't see counts as not online
        if(target == null || !player.canSee(target)) {
            player.sendMessage(ChatColor.RED + "that player is not online!");
            return true;
        }
        if(target.equals(player)) {
            player.sendMessage(ChatColor.RED + "you can't send yourself a teleport request!");
            return true;
        }

        TeleportManager.TpRequest req = new TeleportManager.TpRequest(player, target);
        // the target already asked the sender, so both agree: teleport right away
        if(TeleportManager.getInstance().canTp(req)) {
            // For example, carol sends /tpask alice and alice then sends /tphere carol. Here is
            // true, so carol is the mover and lands on alice.
            Player mover = here ? target : player;
            Player destination = here ? player : target;
            mover.teleport(destination.getLocation());
            // Dropping the pair's requests keeps a later /tpyes from acting on the request just
            // fulfilled.
            TeleportManager.getInstance().clearBetween(player, target);
            mover.sendMessage(ChatColor.GREEN + "teleported to " + destination.getName() + "!");
            destination.sendMessage(ChatColor.GREEN + mover.getName() + " teleported to you!");
            return true;
        }

        if(here)
            TeleportManager.getInstance().tphere(req);
        else
            TeleportManager.getInstance().tpask(req);
        player.sendMessage("sent a teleport request to " + target.getName() + "!");
        return true;
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {
        if(args.length != 1)
            return List.of();

        // Keeps the names that start with the typed text, ignoring case, in a new list.
        return StringUtil.copyPartialMatches(args[0], NickManager.getInstance().onlineNames(sender), new ArrayList<>());
    }
}
