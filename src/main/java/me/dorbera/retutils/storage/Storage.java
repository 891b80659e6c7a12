package me.dorbera.retutils.storage;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.dorbera.retutils.RetUtils;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

/** Reads and writes individual plugin-data YAML files. */
public class Storage {

    private final String name;
    // set when an unparseable file couldn't be moved aside, so saves leave it as it is
    private boolean held;
    // the newest snapshot passed to saveAsync and not written yet
    private YamlConfiguration queued;

    public Storage(String name) {
        this.name = name;
    }

    public YamlConfiguration load() {
        File file = file();
        YamlConfiguration config = new YamlConfiguration();
        // A missing file yields an empty config, not an error.
        if (!file.exists()) return config;

        try {
            config.load(file);
        } catch (InvalidConfigurationException ex) {
            // Moving the unparseable file aside keeps later saves from overwriting it; callers get
            // an empty config instead. An earlier broken copy isn't replaced: then, or when the
            // move fails, saves are held back instead.
            File broken = new File(file.getParentFile(), name + ".broken");
            held = broken.exists() || !file.renameTo(broken);
            logger().log(Level.SEVERE, "couldn't parse " + name + (held ? ", and couldn't move it to "
                    + broken.getName() + ", so it won't be saved over" : ", moved it to " + broken.getName()), ex);
            return new YamlConfiguration();
        } catch (IOException ex) {
            logger().log(Level.SEVERE, "couldn't read " + name, ex);
            return new YamlConfiguration();
        }
        return config;
    }

    // synchronized, so writes of the same file never interleave; whatever is queued is older
    public synchronized void save(YamlConfiguration snapshot) {
        queued = null;
        File file = file();
        if (held) return;
        try {
            // Creates the data folder on first write; existing folders are left as they are.
            file.getParentFile().mkdirs();
            snapshot.save(file);
        } catch (IOException ex) {
            logger().log(Level.SEVERE, "couldn't write " + name, ex);
        }
    }

    /**
     * The snapshot is written later on another thread, so callers shouldn't change it after
     * passing it in.
     */
    public void saveAsync(YamlConfiguration snapshot) {
        RetUtils plugin = RetUtils.getInstance();
        // a disabled plugin can't schedule tasks, so write synchronously instead
        if (!plugin.isEnabled()) {
            save(snapshot);
            return;
        }
        synchronized (this) {
            queued = snapshot;
        }
        // each task writes the newest queued snapshot, so an older one is never written last
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            synchronized (this) {
                if (queued != null) save(queued);
            }
        });
    }

    private File file() {
        return new File(RetUtils.getInstance().getDataFolder(), name);
    }

    private Logger logger() {
        return RetUtils.getInstance().getLogger();
    }
}
