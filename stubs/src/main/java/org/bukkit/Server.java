// Stand-in for a Paper server, used because the real one is not available here: plug-ins, one flat
// world, players, commands, chat, events and a ticking scheduler.
package org.bukkit;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private static final long SECOND = 1_000_000_000L;

    private final File folder;
    private final World world = new World("world");
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Player> online = new CopyOnWriteArrayList<>();
    private final Deque<Long> tickTimes = new ArrayDeque<>();
    private final long startedAt = System.nanoTime();
    private volatile boolean stopped;

    // the console has every permission
    public final CommandSender console = new CommandSender() {
        private final List<String> received = Collections.synchronizedList(new ArrayList<>());

        @Override public String getName() { return "console"; }
        @Override public boolean hasPermission(String name) { return true; }
        @Override public List<String> received() { return received; }
    };

    // folder is the server folder: the world container, with plug-in data in plugins/<name>/
    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public File getWorldContainer() { return folder; }
    /**
     * Only the one world named world exists here, unlike a Paper server, which has several.
     */
    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public List<Player> getOnlinePlayers() { return Collections.unmodifiableList(online); }
    public boolean isStopped() { return stopped; }

    // loads the plug-in in a jar or class folder from its plugin.yml and enables it
    public JavaPlugin load(Path jar) throws Exception {
        JavaPlugin plugin = JavaPlugin.load(this, jar);
        plugins.add(plugin);
        plugin.setEnabled(true);
        return plugin;
    }

    // waits for async tasks, then disables every plug-in
    public void stop() {
        stopped = true;
        scheduler.awaitAsync();
        plugins.forEach(plugin -> plugin.setEnabled(false));
    }

    public synchronized void print(String line) {
        System.out.println(line.replace('\u00a7', '&'));
    }

    public Player join(String name, int ping) {
        Player player = new Player(name, ping, world.getSpawnLocation());
        online.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        // Fires no quit event, unlike a Paper server, which calls PlayerQuitEvent as a player
        // leaves.
        online.remove(player);
    }

    public Player getPlayerExact(String name) {
        return online.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    // an exact name first, else the first name that starts with it, ignoring case
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        // Takes the first prefix match in join order, unlike Bukkit, which picks the matching name
        // closest in length.
        return exact != null ? exact : online.stream()
            .filter(p -> p.getName().regionMatches(true, 0, name, 0, name.length())).findFirst().orElse(null);
    }

    public Player getPlayer(UUID id) {
        return online.stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    // a line a player types: a command after a slash, else chat
    public void chat(Player player, String line) {
        if (line.startsWith("/")) {
            pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, line));
            dispatchCommand(player, line.substring(1));
            return;
        }
        // The chat event runs on the calling thread here, unlike Paper, which fires it off the
        // main thread.
        AsyncChatEvent event = new AsyncChatEvent(player, Component.text(line));
        pluginManager.callEvent(event);
        Component shown = Component.textOfChildren(Component.text("<"), player.displayName(), Component.text("> "), event.message());
        online.forEach(p -> p.sendMessage(shown));
    }

    // runs a command line (without the slash) as sender; a false from the executor shows the usage
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String label = words[0].toLowerCase();
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = command(label);
        if (command != null) {
            if (!command.getExecutor().onCommand(sender, command, label, args) && command.getUsage() != null)
                sender.sendMessage(command.getUsage().replace("<command>", label));
            return true;
        }
        try {
            return builtIn(sender, label, args);
        } catch (RuntimeException ex) {
            sender.sendMessage(ChatColor.RED + "couldn't run /" + label + ": " + ex.getMessage());
            return false;
        }
    }

    // the completions the command's TabCompleter gives; the last argument may be empty
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = command(words[0].toLowerCase());
        List<String> completions = command == null || command.getTabCompleter() == null ? null
            : command.getTabCompleter().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        return completions == null ? List.of() : completions;
    }

    private PluginCommand command(String label) {
        return plugins.stream().map(plugin -> plugin.getCommand(label)).filter(c -> c != null).findFirst().orElse(null);
    }

    private boolean builtIn(CommandSender sender, String label, String[] args) {
        switch (label) {
            case "msg", "tell", "w" -> {
                Player target = named(args[0]);
                String text = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
                target.sendMessage("[" + sender.getName() + " -> you] " + text);
                sender.sendMessage("[you -> " + target.getName() + "] " + text);
            }
            case "op" -> named(args[0]).setOp(true);
            case "tp" -> named(args[0]).teleport(new Location(world, Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3])));
            case "kill" -> {
                Player player = named(args[0]);
                player.setLastDeathLocation(player.getLocation());
                player.teleport(world.getSpawnLocation());
            }
            case "hide" -> named(args[0]).hidePlayer(named(args[1]));
            case "setblock" -> world.getBlockAt(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]))
                .setType(Material.valueOf(args[3].toUpperCase()));
            case "list" -> sender.sendMessage(online.stream()
                .map(p -> LegacyComponentSerializer.legacySection().serialize(p.playerListName())).collect(Collectors.joining(", ")));
            case "stop" -> stopped = true;
            default -> {
                sender.sendMessage(ChatColor.RED + "unknown command: /" + label);
                return false;
            }
        }
        return true;
    }

    public Player named(String name) {
        Player player = getPlayerExact(name);
        if (player == null)
            throw new IllegalArgumentException("no player named " + name + " is online");
        return player;
    }

    // one server tick: due timers run, and its time counts towards the tps
    public void tick() {
        scheduler.tick();
        long now = System.nanoTime();
        tickTimes.addLast(now);
        while (now - tickTimes.peekFirst() > 900 * SECOND)
            tickTimes.removeFirst();
    }

    // ticks per second over the last 1, 5 and 15 minutes, up to the last tick; the time before the
    // start counts as full speed, 20 ticks a second
    public double[] getTPS() {
        long now = tickTimes.isEmpty() ? startedAt : tickTimes.peekLast();
        return Arrays.stream(new int[] {60, 300, 900}).mapToDouble(seconds -> {
            long ticks = tickTimes.stream().filter(time -> now - time < seconds * SECOND).count();
            double before = Math.max(0, seconds * SECOND - (now - startedAt)) * 20.0 / SECOND;
            return (ticks + before) / seconds;
        }).toArray();
    }
}
