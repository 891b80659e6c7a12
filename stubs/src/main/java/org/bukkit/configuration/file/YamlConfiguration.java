// Stand-in for the Paper API, used because the real one is not available here.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

// a YAML file read and written with SnakeYAML
public class YamlConfiguration extends ConfigurationSection {
    public YamlConfiguration() {
        super(new LinkedHashMap<>());
    }

    public void load(File file) throws IOException, InvalidConfigurationException {
        Object data;
        try {
            data = new Yaml().load(Files.readString(file.toPath(), StandardCharsets.UTF_8));
        } catch (YAMLException ex) {
            throw new InvalidConfigurationException("couldn't parse " + file, ex);
        }
        if (data != null && !(data instanceof Map))
            throw new InvalidConfigurationException(file + " doesn't hold a map", null);

        values.clear();
        if (data != null)
            values.putAll(withStringKeys((Map<?, ?>) data));
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(values), StandardCharsets.UTF_8);
    }

    // keys such as 0 or true are read back as the strings they are written as
    private static Map<String, Object> withStringKeys(Map<?, ?> map) {
        Map<String, Object> result = new LinkedHashMap<>();
        map.forEach((key, value) -> result.put(String.valueOf(key),
            value instanceof Map<?, ?> child ? withStringKeys(child) : value));
        return result;
    }
}
