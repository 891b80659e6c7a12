package me.dorbera.retutils.managers;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Stream;

import me.dorbera.retutils.RetUtils;
import me.dorbera.retutils.storage.Persistent;
import me.dorbera.retutils.storage.Storage;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.jspecify.annotations.Nullable;

// teleport requests (kept in memory) plus the rtp cooldown (persisted to cooldowns.yml)
public class TeleportManager implements Persistent {
    private static final TeleportManager instance = new TeleportManager();

    public static TeleportManager getInstance() {
        return instance;
    }

    private static final Storage STORAGE = new Storage("cooldowns.yml");
    /**
     * in seconds, the same unit as tpa_timeout
     */
    private static final long DEFAULT_TIMEOUT = 60;
    private static final int DEFAULT_RTP_COOLDOWN = 60;

    // an actual teleport request, {from: uuid, to: uuid, createdAt: timestamp}
    // tracked by uuid not Player objects, so lookups don't hold references
    public record TpRequest(UUID from, UUID to, long createdAt) {
        // uuids are extracted immediately so the Player objects aren't held
        public TpRequest(Player from, Player to) {
            // epoch milliseconds, used both for expiry and to pick the newest request
            this(from.getUniqueId(), to.getUniqueId(), System.currentTimeMillis());
        }
    }

    /**
     * here is true for tphere requests, where the accepting player is the one who moves
     */
    private record Match(TpRequest req, boolean here) {}

    /**
     * copy-on-write, so the streams over these lists don't throw when a request is added or
     * removed meanwhile
     */
    private final List<TpRequest> tpaRequests = new CopyOnWriteArrayList<>();
    private final List<TpRequest> tphRequests = new CopyOnWriteArrayList<>();

    // when each player last used /rtp, keyed by uuid
    private final Map<UUID, Long> lastRtpTimes = new HashMap<>();

    public static enum ResponseStatus {
        SUCCESS,
        NO_REQUEST,
        PLAYER_NOT_FOUND,
        PLAYER_OFFLINE
    };

    // true when a live request already goes the other way, from @req.to to @req.from
    public boolean canTp(TpRequest req) {
        // purged first so an expired request never counts
        purgeExpired();

        // e.g. if A already asked B, B asking A is found here
        return Stream.concat(tpaRequests.stream(), tphRequests.stream())
            .anyMatch(r -> r.from().equals(req.to())
                    && r.to().equals(req.from()));
    }

    // records a tpa request from @req.from asking to tp to @req.to, one request per pair at a time
    public void tpask(TpRequest req) {
        purgeExpired();

        // a repeat request for the same pair replaces the old one and gets a new timestamp. a tpa
        // and a tphere for one pair can both exist, since they sit in separate lists
        tpaRequests.removeIf(r -> r.from().equals(req.from()) && r.to().equals(req.to()));
        tpaRequests.add(req);

        notifyTarget(req, " wants to teleport to you!");
    }

    // same as tpask, but asks the target to come to the requester
    public void tphere(TpRequest req) {
        purgeExpired();

        tphRequests.removeIf(r -> r.from().equals(req.from()) && r.to().equals(req.to()));
        tphRequests.add(req);

        notifyTarget(req, " wants you to teleport to them!");
    }

    // accepts a pending request addressed to @player. @name optionally picks which one, latest otherwise
    public ResponseStatus tpyes(Player player, @Nullable String name) {
        UUID from = null;
        if (name != null) {
            // Bukkit.getPlayer also accepts a partial username, and nicks aren't resolved here
            Player requester = Bukkit.getPlayer(name);
            if (requester == null)
                return ResponseStatus.PLAYER_NOT_FOUND;

            from = requester.getUniqueId();
        }

        Match match = find(player.getUniqueId(), from);
        if (match == null)
            return ResponseStatus.NO_REQUEST;

        // removed before the online check, so accepting a request from an offline requester still
        // uses it up
        remove(match.req());

        Player requester = Bukkit.getPlayer(match.req().from());
        if (requester == null || !requester.isOnline())
            return ResponseStatus.PLAYER_OFFLINE;

        // tphere moves the accepting player to the requester, tpa moves the requester to the
        // accepting player
        if (match.here())
            player.teleport(requester.getLocation());
        else
            requester.teleport(player.getLocation());

        player.sendMessage(ChatColor.GREEN + "accepted " + requester.getName() + "'s teleport request!");
        requester.sendMessage(ChatColor.GREEN + player.getName() + " accepted your teleport request!");
        return ResponseStatus.SUCCESS;
    }

    // denies (just removes the request) a pending request addressed to @player
    public ResponseStatus tpno(Player player, @Nullable String name) {
        UUID from = null;
        if (name != null) {
            Player requester = Bukkit.getPlayer(name);
            if (requester == null)
                return ResponseStatus.PLAYER_NOT_FOUND;

            from = requester.getUniqueId();
        }

        Match match = find(player.getUniqueId(), from);
        if (match == null)
            return ResponseStatus.NO_REQUEST;

        remove(match.req());

        player.sendMessage(ChatColor.YELLOW + "denied the teleport request!");

        Player requester = Bukkit.getPlayer(match.req().from());
        // the requester may be offline. the deny still counts as a success
        if (requester != null) {
            requester.sendMessage(ChatColor.RED + player.getName() + " denied your teleport request!");
        }
        return ResponseStatus.SUCCESS;
    }

    // clears any requests between @a and @b, in either direction
    // that is, just between those two players
    public void clearBetween(Player a, Player b) {
        UUID first = a.getUniqueId();
        UUID second = b.getUniqueId();

        removeIf(r -> (r.from().equals(first) && r.to().equals(second))
                   || (r.from().equals(second) && r.to().equals(first)));
    }

    // clears every request involving @player
    public void clear(Player player) {
        UUID uuid = player.getUniqueId();

        removeIf(r -> r.from().equals(uuid) || r.to().equals(uuid));
    }

    // the latest live request addressed to @to from either list, or null if there is none
    // a non-null @from only matches requests from that player, regardless of which command asked it
    private @Nullable Match find(UUID to, @Nullable UUID from) {
        purgeExpired();

        // the most recent request of each kind addressed to @to
        TpRequest tpa = latest(tpaRequests, to, from);
        TpRequest tph = latest(tphRequests, to, from);
        // they're both empty, bye
        if (tpa == null && tph == null)
            return null;
        // the latter check is safe. if 'tpa' is null, it only reaches here when 'tph' is not null
        if (tph != null && (tpa == null || tpa.createdAt() < tph.createdAt()))
            return new Match(tph, true); // a tphere request, the newer of the two
        // when both timestamps are equal, the tpa request wins
        return new Match(tpa, false); // a tpa request
    }

    // every request currently addressed to @to, newest first
    public List<TpRequest> pending(UUID to) {
        purgeExpired();

        return Stream.concat(tpaRequests.stream(), tphRequests.stream())
            .filter(r -> r.to().equals(to))
            .sorted(Comparator.comparingLong(TpRequest::createdAt).reversed())
            .toList();
    }

    // latest request inside list of requests, or null
    private @Nullable TpRequest latest(List<TpRequest> requests, UUID to, @Nullable UUID from) {
        return requests.stream()
            .filter(r -> r.to().equals(to))
            .filter(r -> from == null || r.from().equals(from))
            .max(Comparator.comparingLong(TpRequest::createdAt))
            .orElse(null);
    }

    // tells @req.to about the request and how to accept or deny it
    private void notifyTarget(TpRequest req, String what) {
        Player target = Bukkit.getPlayer(req.to());
        Player requester = Bukkit.getPlayer(req.from());
        // the request is still stored when either side is offline, only the message is skipped
        if (target == null || requester == null)
            return;

        target.sendMessage(ChatColor.YELLOW + requester.getName() + what);
        target.sendMessage(ChatColor.GRAY + "/tpyes " + requester.getName() + " to accept, /tpno " + requester.getName() + " to deny");
    }

    // takes out @req from both lists
    private void remove(TpRequest req) {
        // a request sits in one list only. removing it from both means callers don't need to know
        // which
        tpaRequests.remove(req);
        tphRequests.remove(req);
    }

    // removes requests matching @filter from both lists
    private void removeIf(Predicate<TpRequest> filter) {
        tpaRequests.removeIf(filter);
        tphRequests.removeIf(filter);
    }

    // deletes requests older than the configured request timeout
    private void purgeExpired() {
        long timeout = RetUtils.getInstance().getConfig().getLong("tpa_timeout", DEFAULT_TIMEOUT);
        // seconds to ms, e.g. the default 60 puts the cutoff at 60000 ms ago
        long cutoff = System.currentTimeMillis() - (timeout * 1000);

        // expiry is lazy. it only runs when requests are checked, added or answered, not on clear
        // or clearBetween
        removeIf(r -> r.createdAt() < cutoff);
    }

    // ms left on @player's random tp cooldown. 0 if they can go
    public long rtpCooldownRemaining(Player player) {
        // a player who never used /rtp gets 0, so elapsed is huge and nothing is left
        long last = lastRtpTimes.getOrDefault(player.getUniqueId(), 0L);
        long elapsed = System.currentTimeMillis() - last;

        // 1000L keeps the multiply in long. e.g. a 60 s cooldown used 15 s ago leaves 60000 -
        // 15000 = 45000 ms. a changed rtp_cooldown also applies to old entries, since only the
        // last use time is kept
        return Math.max(0, (RetUtils.getInstance().getConfig().getInt("rtp_cooldown", DEFAULT_RTP_COOLDOWN) * 1000L) - elapsed);
    }

    // starts @player's random tp cooldown
    public void markRtp(Player player) {
        lastRtpTimes.put(player.getUniqueId(), System.currentTimeMillis());
    }

    @Override
    public void load() {
        // cleared first so a reload replaces the cooldowns in memory
        lastRtpTimes.clear();

        ConfigurationSection root = STORAGE.load().getConfigurationSection("rtp_cooldowns");
        if (root == null)
            return;

        for (String key : root.getKeys(false)) {
            try {
                // values are last-use times in epoch ms
                lastRtpTimes.put(UUID.fromString(key), root.getLong(key));
            }
            catch (IllegalArgumentException e) {
                RetUtils.getInstance().getLogger().warning("skipping a cooldown under a bad uuid: " + key);
            }
        }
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
        // cooldowns whose window already ran out are useless, don't write them down
        long cooldown = RetUtils.getInstance().getConfig().getInt("rtp_cooldown", DEFAULT_RTP_COOLDOWN) * 1000L;
        long cutoff = System.currentTimeMillis() - cooldown;

        YamlConfiguration config = new YamlConfiguration();

        lastRtpTimes.forEach((uuid, last) -> {
            // only cooldowns still running are written, e.g. with 60 s, one used 70 s ago is
            // dropped
            if (last > cutoff)
                config.set("rtp_cooldowns." + uuid, last);
        });

        return config;
    }
}
