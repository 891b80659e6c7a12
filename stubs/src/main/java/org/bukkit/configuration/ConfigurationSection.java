// Stand-in for the Paper API, used because the real one is not available here.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

// a node of a YAML tree; paths are keys joined with dots
public class ConfigurationSection {
    protected final Map<String, Object> values;

    protected ConfigurationSection(Map<String, Object> values) {
        this.values = values;
    }

    // the keys of this section, in file order; only the top level is kept, as the plug-in asks
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(values.keySet());
    }

    private Object get(String path) {
        Object node = values;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> map))
                return null;
            node = map.get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> node = values;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(node.get(keys[i]) instanceof Map))
                node.put(keys[i], new LinkedHashMap<String, Object>());
            node = (Map<String, Object>) node.get(keys[i]);
        }
        // Unlike Bukkit, where setting null removes the key, a null value is stored here, so the
        // key still shows in getKeys and every getter for it returns its default.
        node.put(keys[keys.length - 1], value);
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> map ? new ConfigurationSection((Map<String, Object>) map) : null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public long getLong(String path, long def) {
        return get(path) instanceof Number number ? number.longValue() : def;
    }

    public long getLong(String path) {
        return getLong(path, 0L);
    }

    public double getDouble(String path) {
        return get(path) instanceof Number number ? number.doubleValue() : 0.0;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean bool ? bool : def;
    }
}
