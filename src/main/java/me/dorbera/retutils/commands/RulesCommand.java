/*
 * prints the server's rules.txt to whoever runs the command, line by line, with & colour codes
 * turned into formatting. the file is read again on every call inside an asynchronous scheduler
 * task, so edits show up without a reload and the disk read stays off the main thread.
 */
package me.dorbera.retutils.commands;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import me.dorbera.retutils.RetUtils;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class RulesCommand implements CommandExecutor {

    private static final String FILE_NAME = "rules.txt";

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {
        if(!RetUtils.getInstance().getConfig().getBoolean("rules_enabled", true)) {
            sender.sendMessage(ChatColor.RED + "this command has been disabled!");
            return true;
        }

        if(args.length != 0)
            return false;

        final RetUtils plugin = RetUtils.getInstance();
        // the file is looked up in the server's world container directory, not in the plugin's
        // data folder.
        final File rules = new File(Bukkit.getWorldContainer(), FILE_NAME);

        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            List<String> lines;
            try {
                lines = Files.readAllLines(rules.toPath(), StandardCharsets.UTF_8);
            } catch(IOException ex) {
                // a missing or unreadable file, including text that is not valid UTF-8, ends up
                // here: the path and reason go to the log and the sender only gets a short notice.
                plugin.getLogger().warning("could not read " + rules.getAbsolutePath() + ": " + ex.getMessage());
                sender.sendMessage(ChatColor.YELLOW + "the rules are unavailable right now. sorry!");
                return;
            }

            // each line is deserialized on its own, e.g. "&cno griefing" becomes red text, and an
            // empty file sends nothing.
            for(String line : lines)
                sender.sendMessage(LegacyComponentSerializer.legacyAmpersand().deserialize(line));
        });
        return true;
    }
}
