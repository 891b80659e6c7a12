/*
 * Handles /nick to set or clear nicknames through NickManager. With one argument the sender
 * renames themselves. With two, a sender holding retutils.nick.others renames an online player. A
 * reset word clears the nickname. Any other name is passed through sanitize and then setNick, and
 * the result is turned into a message for the sender, plus one for the target when it is someone
 * else. Tab completion suggests reset words and, with the permission, visible online player names.
 */
package me.dorbera.retutils.commands;

import java.util.ArrayList;
import java.util.List;

import me.dorbera.retutils.RetUtils;
import me.dorbera.retutils.managers.NickManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NickCommand implements CommandExecutor, TabCompleter {
    /**
     * Matched against the lowercased input, so "OFF" or "Reset" also clears. A nickname spelled
     * like one of these words can never be set with this command.
     */
    private static final List<String> RESET_WORDS = List.of("off", "reset", "clear", "none");

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                             @NotNull String @NotNull [] args) {
        if (!RetUtils.getInstance().getConfig().getBoolean("nick_enabled", true)) {
            sender.sendMessage(ChatColor.RED + "this command has been disabled!");
            return true;
        }

        // Zero or more than two arguments returns false, so Bukkit shows the usage.
        if (args.length < 1 || args.length > 2) {
            return false;
        }

        Player target;
        String nick;
        if (args.length == 2) {
            // The permission is checked before the player lookup, so senders without it learn
            // nothing about who is online.
            if (!sender.hasPermission("retutils.nick.others")) {
                sender.sendMessage(ChatColor.RED + "you can only change your own nickname!");
                return true;
            }
            target = Bukkit.getPlayer(args[0]);
            // Offline and unknown names get the same reply.
            if (target == null || !target.isOnline()) {
                sender.sendMessage(ChatColor.RED + "that player is not online!");
                return true;
            }
            nick = args[1];
        } else {
            // The console can only use the two-argument form because it has no nickname of its
            // own.
            if (!(sender instanceof Player player)) {
                sender.sendMessage(ChatColor.RED + "only players can nickname themselves! " +
                        "try /nick <player> <name>");
                return true;
            }
            target = player;
            nick = args[0];
        }

        // A player who names themselves in the two-argument form still counts as self, so they get
        // the first-person messages and no duplicate notice.
        boolean self = target.equals(sender);



        // The reset check runs on the raw input before sanitize, so stripping by sanitize cannot
        // turn a word into or out of a reset word.
        if (RESET_WORDS.contains(nick.toLowerCase())) {
            switch (NickManager.getInstance().clearNick(target)) {
                case SUCCESS -> {
                    sender.sendMessage("nickname cleared! " + (self ? "you're" : target.getName() + " is") +
                            " back to normal.");
                    if (!self) target.sendMessage("your nickname was cleared!");
                }
                case NO_NICK -> sender.sendMessage(ChatColor.RED + (self ? "you don't" : target.getName() + " doesn't")
                        + " have a nickname!");
                default -> sender.sendMessage(ChatColor.RED + "oops! couldn't clear that nickname. " +
                        "perhaps try again later?");
            }

            return true;
        }
        // The sender is passed along, so the cleaning may depend on who runs the command. The
        // cleaned value is what setNick checks and stores.
        nick = NickManager.getInstance().sanitize(sender, nick);

        switch (NickManager.getInstance().setNick(target, nick)) {
            case SUCCESS -> {
                // The display name is read back after storing, so the message shows the form the
                // manager actually applied.
                String display = NickManager.getInstance().displayName(target);
                sender.sendMessage((self ? "you're" : target.getName() + " is") + " now known as " + display +
                        ChatColor.RESET + "!");
                // The target is told only when someone else changed their name, so a self-rename
                // produces one message, not two.
                if (!self) target.sendMessage("you're now known as " + display + ChatColor.RESET + "!");
            }
            // The limit shown is reread from config at message time, with setNick's default.
            case TOO_SHORT -> sender.sendMessage(ChatColor.RED + "that nickname is too short! at least " +
                    ChatColor.GOLD + RetUtils.getInstance().getConfig().getInt("nick_min_length", NickManager.DEFAULT_MIN_LENGTH) +
                    ChatColor.RED + " characters, please.");
            // The limit shown is reread from config at message time, with setNick's default.
            case TOO_LONG -> sender.sendMessage(ChatColor.RED + "that nickname is too long! at most " +
                    ChatColor.GOLD + RetUtils.getInstance().getConfig().getInt("nick_max_length", NickManager.DEFAULT_MAX_LENGTH) +
                    ChatColor.RED + " characters, please.");
            // The reply text claims letters, digits and underscores. The actual rule lives in
            // setNick.
            case INVALID_CHARS -> sender.sendMessage(ChatColor.RED + "nicknames can only hold letters, " +
                    "numbers and underscores!");
            case TAKEN -> sender.sendMessage(ChatColor.RED + "someone else already goes by that name!");
            // The target was online at lookup time. This result covers setNick reporting them
            // offline.
            case PLAYER_OFFLINE -> sender.sendMessage(ChatColor.RED + "that player went offline!");
            default -> sender.sendMessage(ChatColor.RED + "oops! couldn't set that nickname. " +
                    "perhaps try again later?");
        }

        return true;
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command,
                                                @NotNull String label, @NotNull String @NotNull [] args) {
        // Suggestions are gathered first and then narrowed to the last typed word at the end.
        List<String> suggestions = new ArrayList<>();

        // The first word could be either a new nickname or a player name, so reset words are
        // offered and, with the permission, online player names.
        if (args.length == 1) {
            suggestions.addAll(RESET_WORDS);

            if (sender.hasPermission("retutils.nick.others")) {
                for (Player online : Bukkit.getOnlinePlayers()) {
                    // A player sender only sees names of players they can see. The console gets
                    // every online name.
                    if (sender instanceof Player player && !player.canSee(online)) continue;
                    suggestions.add(online.getName());
                }
            }
        } else if (args.length == 2 && sender.hasPermission("retutils.nick.others")) {
            // The second word is always a nickname, so only reset words are offered.
            suggestions.addAll(RESET_WORDS);
        } else {
            // An empty list instead of null stops Bukkit from filling in player names for other
            // positions or for senders without the permission.
            return List.of();
        }

        // Keeps only the suggestions that start with the last typed word, ignoring case. For
        // example, "re" leaves "reset" and any player names that begin with "re".
        return StringUtil.copyPartialMatches(args[args.length - 1], suggestions, new ArrayList<>());
    }
}
