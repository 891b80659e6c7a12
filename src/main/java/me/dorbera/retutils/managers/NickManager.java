package me.dorbera.retutils.managers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import me.dorbera.retutils.RetUtils;
import me.dorbera.retutils.storage.Persistent;
import me.dorbera.retutils.storage.Storage;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.jspecify.annotations.Nullable;

// per player nicknames, rewriting how a player's name shows up in chat and the tab list
public class NickManager implements Persistent {
    private static final NickManager instance = new NickManager();

    public static NickManager getInstance() {
        return instance;
    }

    private static final Storage STORAGE = new Storage("nicks.yml");
    public static final int DEFAULT_MIN_LENGTH = 3;
    public static final int DEFAULT_MAX_LENGTH = 16;

    private static final Pattern ALLOWED = Pattern.compile("[A-Za-z0-9_]+");

    // keyed by the player's uuid. value is in colour code form
    private final Map<UUID, String> nicks = new ConcurrentHashMap<>();

    public static enum NickStatus {
        TOO_SHORT,
        TOO_LONG,
        INVALID_CHARS,
        TAKEN,
        NO_NICK,
        PLAYER_OFFLINE,
        SUCCESS
    };

    // sets a players nick, validates length chars and uniqueness
    public NickStatus setNick(Player player, String nick) {
        if (!player.isOnline())
            return NickStatus.PLAYER_OFFLINE;

        // length and characters are checked on the visible text, e.g. "&aBob" counts as "Bob", 3
        // characters
        String plain = ChatColor.stripColor(colorize(nick));

        int min = RetUtils.getInstance().getConfig().getInt("nick_min_length", DEFAULT_MIN_LENGTH);
        int max = RetUtils.getInstance().getConfig().getInt("nick_max_length", DEFAULT_MAX_LENGTH);
        if (plain.length() < min)
            return NickStatus.TOO_SHORT;
        if (plain.length() > max)
            return NickStatus.TOO_LONG;
        if (!ALLOWED.matcher(plain).matches())
            return NickStatus.INVALID_CHARS;
        // compares case-insensitively against other nicks and online usernames
        if (isTaken(player, plain))
            return NickStatus.TAKEN;

        // stored in its raw & form. it is only colorized when shown or compared
        nicks.put(player.getUniqueId(), nick);
        // applied right away so the change shows without rejoining
        apply(player);
        return NickStatus.SUCCESS;
    }

    // clears a player's nick
    public NickStatus clearNick(Player player) {
        // when a nick is removed, apply puts the plain username back
        if (nicks.remove(player.getUniqueId()) == null)
            return NickStatus.NO_NICK;

        apply(player);
        return NickStatus.SUCCESS;
    }

    // a player's nick in color code form, or null when theyve set none
    public @Nullable String getNick(Player player) {
        return nicks.get(player.getUniqueId());
    }

    // what a player should be called for visually (chat and the tab list), their nick name if
    // they've set one and their username if not. game logic should use the UUID though
    public String displayName(Player player) {
        String nick = getNick(player);
        // the nick comes back with section-sign codes, ready for legacy text
        return nick == null ? player.getName() : colorize(nick);
    }

    // resolves a typed name to an online player, matching a nick name first and a username second
    public @Nullable Player byNick(String name) {
        // nicks are tried before usernames, and only nicks of online players can match
        for (Player online : Bukkit.getOnlinePlayers()) {
            String nick = getNick(online);
            if (nick != null && ChatColor.stripColor(colorize(nick)).equalsIgnoreCase(name))
                return online;
        }

        return Bukkit.getPlayerExact(name);
    }

    // every name a viewer could reasonably expect to see someone listed by. their real username
    // and their nick if they set one
    public List<String> onlineNames(CommandSender viewer) {
        List<String> names = new ArrayList<>();

        for (Player online : Bukkit.getOnlinePlayers()) {
            // the console and other non-player senders see everyone
            if (viewer instanceof Player player && !player.canSee(online))
                continue;

            names.add(online.getName());

            String nick = getNick(online);
            // a nicked player shows up twice, first by username and then by nick
            if (nick != null)
                names.add(ChatColor.stripColor(colorize(nick)));
        }

        return names;
    }

    // online players with a nick that the viewer can see
    public List<Player> nicknamed(CommandSender viewer) {
        List<Player> players = new ArrayList<>();

        for (Player online : Bukkit.getOnlinePlayers()) {
            if (viewer instanceof Player player && !player.canSee(online))
                continue;
            if (getNick(online) == null)
                continue;

            players.add(online);
        }

        return players;
    }

    // writes the player's display name and tab list name
    public void apply(Player player) {
        String nick = getNick(player);
        // legacyAmpersand reads & codes straight into the component, with no section-sign step
        Component name = nick == null
            ? Component.text(player.getName())
            : LegacyComponentSerializer.legacyAmpersand().deserialize(nick);

        player.displayName(name);
        player.playerListName(name);
    }

    // true when plain is another players nick or another online players real name
    // @plain needs to be stripped
    private boolean isTaken(Player player, String plain) {
        // with nick_unique off, any nick passes, even someone else's name
        if (!RetUtils.getInstance().getConfig().getBoolean("nick_unique", true))
            return false;

        // stored nicks of offline players count too. the player's own entry is skipped, so
        // re-setting their nick in new colours passes
        for (Map.Entry<UUID, String> entry : nicks.entrySet()) {
            if (entry.getKey().equals(player.getUniqueId()))
                continue;
            if (ChatColor.stripColor(colorize(entry.getValue())).equalsIgnoreCase(plain))
                return true;
        }

        // usernames are only checked against online players
        for (Player online : Bukkit.getOnlinePlayers()) {
            if (!online.equals(player) && online.getName().equalsIgnoreCase(plain))
                return true;
        }

        return false;
    }

    // converts & color codes to section sign ones used in-game
    private String colorize(String nick) {
        return ChatColor.translateAlternateColorCodes('&', nick);
    }

    // removes color codes from a nick unless coloring is enabled and the sender can use it
    public String sanitize(CommandSender sender, String nick) {
        boolean colors = RetUtils.getInstance().getConfig().getBoolean("nick_colors", true)
            && sender.hasPermission("retutils.nick.color");

        // strips &0-9, &a-f, &k-o and &r in either case. other & sequences are left as they are
        return colors ? nick : nick.replaceAll("&[0-9A-Fa-fK-Ok-oRr]", "");
    }

    @Override
    public void load() {
        // cleared first so a reload replaces the nicks instead of merging into them
        nicks.clear();

        ConfigurationSection root = STORAGE.load().getConfigurationSection("nicks");
        if (root != null) {
            for (String key : root.getKeys(false)) {
                String nick = root.getString(key);
                if (nick == null)
                    continue;

                try {
                    nicks.put(UUID.fromString(key), nick);
                } catch (IllegalArgumentException e) {
                    RetUtils.getInstance().getLogger().warning("skipping a nickname under a bad uuid: " + key);
                }
            }
        }

        // re-apply the loaded nicks. they wont show on the tab list or chat till next join otherwise
        Bukkit.getOnlinePlayers().forEach(this::apply);
    }

    @Override
    public void save() {
        STORAGE.save(snapshot());
    }

    @Override
    public void saveAsync() {
        STORAGE.saveAsync(snapshot());
    }

    // custom YamlConfiguration to write to the disk with
    private YamlConfiguration snapshot() {
        YamlConfiguration config = new YamlConfiguration();

        // the raw & form goes to disk, one uuid key per nick
        nicks.forEach((uuid, nick) -> config.set("nicks." + uuid, nick));

        return config;
    }
}
