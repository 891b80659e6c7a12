/*
 * Keeps each player's named homes in memory as an ordered list keyed by uuid, with setHome, home
 * and delHome reporting a HomeStatus rather than messaging anyone. load replaces the map with what
 * homes.yml holds, and save or saveAsync writes a snapshot built fresh from the map. Homes are
 * stored under their list position, so the order they were set in survives a save and reload.
 */
package me.dorbera.retutils.managers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.dorbera.retutils.RetUtils;
import me.dorbera.retutils.storage.Locations;
import me.dorbera.retutils.storage.Persistent;
import me.dorbera.retutils.storage.Storage;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

// player homes, stored in memory and loaded from / persisted to homes.yml
public class HomeManager implements Persistent {
    private static final HomeManager instance = new HomeManager();

    public static HomeManager getInstance() {
        return instance;
    }

    private static final Storage STORAGE = new Storage("homes.yml");

    // keyed by the player's uuid, each home keeps its name and location
    private final Map<UUID, List<Home>> homes = new ConcurrentHashMap<>();

    public static enum HomeStatus {
        NO_HOMES,
        NO_SUCH_HOME,
        PLAYER_OFFLINE,
        MAX_EXCEEDED,
        SUCCESS
    };

    // records a home
    public HomeStatus setHome(Player player, String name) {
        if (!player.isOnline())
            return HomeStatus.PLAYER_OFFLINE;

        // A player's first list isn't in the map until the add below puts it there, so an early
        // return leaves no empty entry.
        List<Home> playerHomes = homes.get(player.getUniqueId());
        if (playerHomes == null)
            playerHomes = new ArrayList<>();
        // setting a name again moves that home, so it takes no second slot
        Home existing = getHome(player, name);
        if (existing != null) {
            // Replacing in place keeps the home's index. This runs before the limit check, so a
            // player already at the limit can still move a home.
            playerHomes.set(playerHomes.indexOf(existing), new Home(name, player.getLocation()));
            return HomeStatus.SUCCESS;
        }

        // With home_max 3 and three homes, 3 >= 3 gives MAX_EXCEEDED, so the setting is the total
        // count allowed.
        if (playerHomes.size() >= RetUtils.getInstance().getConfig().getInt("home_max"))
            return HomeStatus.MAX_EXCEEDED;

        playerHomes.add(new Home(name, player.getLocation()));

        homes.put(player.getUniqueId(), playerHomes);

        return HomeStatus.SUCCESS;
    }

    // finds a home by its name, null when the player has no home with that name
    public Home getHome(Player player, String name) {
        List<Home> playerHomes = homes.get(player.getUniqueId());
        if (playerHomes == null)
            return null;

        for (Home home : playerHomes) {
            // Names compare case-sensitively, so "Base" and "base" are two homes.
            if (home.name().equals(name))
                return home;
        }

        return null;
    }

    // every home the player has set, empty list when they've set none
    public List<Home> homes(Player player) {
        List<Home> playerHomes = homes.get(player.getUniqueId());
        // The fresh list for a player with no homes isn't stored, so adding to it creates nothing.
        if (playerHomes == null)
            playerHomes = new ArrayList<>();

        return playerHomes;
    }

    // teleports a player to a previously set home
    public HomeStatus home(Player player, String name) {
        if (!player.isOnline())
            return HomeStatus.PLAYER_OFFLINE;

        List<Home> playerHomes = homes.get(player.getUniqueId());
        // NO_HOMES only when the player has no list at all. A list emptied by delHome stays in the
        // map and gives NO_SUCH_HOME instead.
        if (playerHomes == null)
            return HomeStatus.NO_HOMES;

        Home home = getHome(player, name);
        if (home == null)
            return HomeStatus.NO_SUCH_HOME;

        player.teleport(home.loc());

        return HomeStatus.SUCCESS;
    }

    // deletes one of a player's homes by its name
    public HomeStatus delHome(Player player, String name) {
        List<Home> playerHomes = homes.get(player.getUniqueId());
        if (playerHomes == null)
            return HomeStatus.NO_HOMES;

        Home home = getHome(player, name);
        if (home == null)
            return HomeStatus.NO_SUCH_HOME;

        // The emptied list is left in the map. snapshot writes nothing for it, so it's gone after
        // the next save and reload.
        playerHomes.remove(home);

        return HomeStatus.SUCCESS;
    }

    @Override
    public void load() {
        // Cleared first so homes missing from the file don't survive a reload.
        homes.clear();

        ConfigurationSection root = STORAGE.load().getConfigurationSection("homes");
        if (root == null)
            return;

        for (String key : root.getKeys(false)) {
            UUID uuid;
            // A key that isn't a uuid is logged and skipped instead of stopping the whole load.
            try { uuid = UUID.fromString(key); }
            catch (IllegalArgumentException e) {
                RetUtils.getInstance().getLogger().warning("skipping homes under a bad uuid: " + key);
                continue;
            }

            ConfigurationSection entries = root.getConfigurationSection(key);
            if (entries == null)
                continue;

            List<Home> playerHomes = new ArrayList<>();
            for (String index : entries.getKeys(false)) {
                String name = entries.getString(index + ".name");
                Location loc = Locations.read(entries, index);

                // Entries missing a name or a readable location are dropped silently.
                if (name != null && loc != null)
                    playerHomes.add(new Home(name, loc));
            }

            // Players with no valid home get no entry, so home and delHome report NO_HOMES for
            // them.
            if (!playerHomes.isEmpty())
                homes.put(uuid, playerHomes);
        }
    }

    @Override
    public void save() {
        STORAGE.save(snapshot());
    }

    @Override
    public void saveAsync() {
        // snapshot runs here, on the calling thread, before saveAsync gets it, so the write works
        // from a copy rather than the live map.
        STORAGE.saveAsync(snapshot());
    }

    // custom YamlConfiguration to write to the disk with
    private YamlConfiguration snapshot() {
        YamlConfiguration config = new YamlConfiguration();

        homes.forEach((uuid, playerHomes) -> {
            // because a list it is, index the homes 0,1,2,3... as keys
            for (int i = 0; i < playerHomes.size(); i++) {
                Home home = playerHomes.get(i);
                // Gives paths like homes.<uuid>.0.name, the layout load reads back.
                String path = "homes." + uuid + "." + i;

                config.set(path + ".name", home.name());
                Locations.write(config, path, home.loc());
            }
        });

        return config;
    }

    public record Home(String name, Location loc) {}
}
