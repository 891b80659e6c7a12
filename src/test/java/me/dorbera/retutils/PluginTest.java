package me.dorbera.retutils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Runs the built plug-in in the stand-in server, loaded from its plugin.yml as a server loads it. */
abstract class PluginTest {
    @TempDir
    File folder;
    Server server;

    /** Starts a server in the same folder; settings are config.yml lines that replace the shipped ones. */
    Server start(String... settings) throws Exception {
        if (settings.length > 0) {
            String config = Files.readString(Path.of("src/main/resources/config.yml"));
            for (String setting : settings)
                config = config.replaceFirst("(?m)^" + setting.substring(0, setting.indexOf(':') + 1) + ".*$", setting);
            write("plugins/RetUtils/config.yml", config);
        }
        server = new Server(folder);
        server.load(Path.of("target/classes"));
        return server;
    }

    @AfterEach
    void stop() {
        if (server != null && !server.isStopped())
            server.stop();
    }

    void write(String path, String text) throws IOException {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++)
            server.tick();
        server.getScheduler().awaitAsync();
    }

    /** What the player typed gets answered with: the lines it was shown, colours stripped. */
    List<String> type(Player player, String line) {
        return shown(player, () -> server.chat(player, line));
    }

    List<String> console(String line) {
        return shown(server.console, () -> server.dispatchCommand(server.console, line));
    }

    /** The lines the sender is shown while the action runs, colours stripped. */
    List<String> shown(CommandSender sender, Runnable action) {
        int before = sender.received().size();
        action.run();
        server.getScheduler().awaitAsync();
        List<String> shown = sender.received();
        return shown.subList(before, shown.size()).stream().map(ChatColor::stripColor).toList();
    }
}
