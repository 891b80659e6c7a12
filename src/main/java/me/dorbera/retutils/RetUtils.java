/*
 * Boots the plugin and ties its parts together. onEnable stores the static instance, writes the
 * default config, loads each persistent manager, starts the autosave timer, registers three event
 * listeners, and binds command executors and tab completers. onDisable saves the same managers
 * synchronously. Command classes reach the config through getInstance(), so the instance must be
 * set before any command runs. The persistent list is shared by the load step, the timer and
 * shutdown, and each of them walks it in the same order.
 */
package me.dorbera.retutils;

import java.util.List;
import java.util.Objects;

import me.dorbera.retutils.commands.BackCommand;
import me.dorbera.retutils.commands.DelhomeCommand;
import me.dorbera.retutils.commands.HomeCommand;
import me.dorbera.retutils.commands.HomesCommand;
import me.dorbera.retutils.commands.NickCommand;
import me.dorbera.retutils.commands.NicksCommand;
import me.dorbera.retutils.commands.PingCommand;
import me.dorbera.retutils.commands.RealnameCommand;
import me.dorbera.retutils.commands.ReplyCommand;
import me.dorbera.retutils.commands.RtpCommand;
import me.dorbera.retutils.commands.RulesCommand;
import me.dorbera.retutils.commands.SethomeCommand;
import me.dorbera.retutils.commands.TpaskCommand;
import me.dorbera.retutils.commands.TphereCommand;
import me.dorbera.retutils.commands.TpnoCommand;
import me.dorbera.retutils.commands.TpsCommand;
import me.dorbera.retutils.commands.TpyesCommand;
import me.dorbera.retutils.listeners.NickListener;
import me.dorbera.retutils.listeners.PingListener;
import me.dorbera.retutils.listeners.WhisperListener;
import me.dorbera.retutils.managers.HomeManager;
import me.dorbera.retutils.managers.NickManager;
import me.dorbera.retutils.managers.TeleportManager;
import me.dorbera.retutils.storage.Persistent;

import org.bukkit.plugin.java.JavaPlugin;

public class RetUtils extends JavaPlugin {
    /**
     * Null until onEnable runs. Every command class calls getInstance().getConfig(), so they
     * depend on this being assigned first.
     */
    private static RetUtils instance;
    /**
     * The autosave interval in minutes, used when save_interval is absent from the config.
     */
    private static final long DEFAULT_SAVE_INTERVAL = 5L;

    public static RetUtils getInstance() {
        return instance;
    }

    /**
     * Starts as an empty immutable list. If onDisable runs after onEnable failed before the
     * managers were assigned, forEach has nothing to visit instead of hitting a null.
     */
    private List<Persistent> persistent = List.of();

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();

        // This order sets the order of load, autosave and shutdown save.
        persistent = List.of(HomeManager.getInstance(), NickManager.getInstance(), TeleportManager.getInstance());
        // Loading happens before the autosave timer is scheduled, so no timed save can write state
        // that has not been read yet.
        persistent.forEach(Persistent::load);
        scheduleAutosave();

        getServer().getPluginManager().registerEvents(new WhisperListener(), this);
        getServer().getPluginManager().registerEvents(new NickListener(), this);
        getServer().getPluginManager().registerEvents(new PingListener(), this);

        // getCommand returns null for a command not declared in plugin.yml. requireNonNull turns
        // that into an exception that stops enabling here.
        Objects.requireNonNull(getCommand("back")).setExecutor(new BackCommand());
        Objects.requireNonNull(getCommand("delhome")).setExecutor(new DelhomeCommand());
        Objects.requireNonNull(getCommand("home")).setExecutor(new HomeCommand());
        Objects.requireNonNull(getCommand("homes")).setExecutor(new HomesCommand());
        Objects.requireNonNull(getCommand("sethome")).setExecutor(new SethomeCommand());
        Objects.requireNonNull(getCommand("nick")).setExecutor(new NickCommand());
        Objects.requireNonNull(getCommand("nicks")).setExecutor(new NicksCommand());
        Objects.requireNonNull(getCommand("ping")).setExecutor(new PingCommand());
        Objects.requireNonNull(getCommand("realname")).setExecutor(new RealnameCommand());
        Objects.requireNonNull(getCommand("reply")).setExecutor(new ReplyCommand());
        Objects.requireNonNull(getCommand("rtp")).setExecutor(new RtpCommand());
        Objects.requireNonNull(getCommand("rules")).setExecutor(new RulesCommand());
        Objects.requireNonNull(getCommand("tpask")).setExecutor(new TpaskCommand());
        Objects.requireNonNull(getCommand("tphere")).setExecutor(new TphereCommand());
        Objects.requireNonNull(getCommand("tpyes")).setExecutor(new TpyesCommand());
        Objects.requireNonNull(getCommand("tpno")).setExecutor(new TpnoCommand());
        Objects.requireNonNull(getCommand("tps")).setExecutor(new TpsCommand());

        // These are new instances separate from the executors above. The shown command classes
        // keep no instance fields, so the separate objects behave the same.
        Objects.requireNonNull(getCommand("home")).setTabCompleter(new HomeCommand());
        Objects.requireNonNull(getCommand("delhome")).setTabCompleter(new DelhomeCommand());
        Objects.requireNonNull(getCommand("nick")).setTabCompleter(new NickCommand());
        Objects.requireNonNull(getCommand("realname")).setTabCompleter(new RealnameCommand());
        Objects.requireNonNull(getCommand("tpask")).setTabCompleter(new TpaskCommand());
        Objects.requireNonNull(getCommand("tphere")).setTabCompleter(new TphereCommand());
        Objects.requireNonNull(getCommand("tpyes")).setTabCompleter(new TpyesCommand());
        Objects.requireNonNull(getCommand("tpno")).setTabCompleter(new TpnoCommand());

        getLogger().info("retutils enabled!");
    }

    @Override
    public void onDisable() {
        // Shutdown uses the blocking save rather than saveAsync, so data is written before the
        // plugin is unloaded.
        persistent.forEach(Persistent::save);
        getLogger().info("retutils disabled!");
    }

    /**
     * Reads the interval once at enable time. A later config change only takes effect after the
     * next enable.
     */
    private void scheduleAutosave() {
        long minutes = getConfig().getLong("save_interval", DEFAULT_SAVE_INTERVAL);
        // Zero or a negative value turns autosave off entirely.
        if (minutes <= 0L) {
            return;
        }

        // The scheduler counts in ticks at 20 per second. For example, the default 5 minutes gives
        // 5 × 60 × 20 = 6000 ticks.
        long ticks = minutes * 60L * 20L;
        // The same value is used as the first delay and the period. The timer fires on the main
        // thread and only starts each manager's async save.
        getServer().getScheduler().runTaskTimer(this, () -> persistent.forEach(Persistent::saveAsync), ticks, ticks);
    }
}
