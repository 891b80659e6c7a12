// Stand-in for the Paper API, used because the real one is not available here.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private Server server;
    private String name;
    private File dataFolder;
    private URLClassLoader loader;
    private Logger logger;
    private YamlConfiguration config;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private volatile boolean enabled;

    public void onEnable() {}

    public void onDisable() {}

    public Server getServer() { return server; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return logger; }
    public boolean isEnabled() { return enabled; }

    // null for a command that plugin.yml doesn't declare
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    // copies the jar's config.yml into the data folder, unless one is there
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists())
            return;
        try (InputStream in = loader.findResource("config.yml").openStream()) {
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException ex) {
            throw new IllegalStateException("couldn't save config.yml", ex);
        }
    }

    public YamlConfiguration getConfig() {
        if (config == null) {
            config = new YamlConfiguration();
            try {
                // Unlike Paper, no defaults are taken from the jar's config.yml, so a key missing
                // from the data folder's file gives the getter's own default; a missing file is
                // also logged as severe, where Bukkit stays silent.
                config.load(new File(dataFolder, "config.yml"));
            } catch (IOException | InvalidConfigurationException ex) {
                logger.severe("couldn't load config.yml: " + ex);
            }
        }
        return config;
    }

    // enabled is set before onEnable and cleared before onDisable
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled)
            return;
        this.enabled = enabled;
        if (enabled)
            onEnable();
        else
            onDisable();
    }

    // creates the main class that the plugin.yml in a jar or folder names, in a class loader of its own
    @SuppressWarnings("unchecked")
    public static JavaPlugin load(Server server, Path jar) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toUri().toURL()}, Server.class.getClassLoader()) {
            // the plug-in's own classes come from its jar first, so every load starts afresh
            @Override
            protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(className)) {
                    Class<?> found = findLoadedClass(className);
                    if (found == null && findResource(className.replace('.', '/') + ".class") != null)
                        found = findClass(className);
                    return found != null ? found : super.loadClass(className, resolve);
                }
            }
        };
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }

        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.server = server;
        plugin.loader = loader;
        plugin.name = (String) description.get("name");
        plugin.dataFolder = new File(server.getWorldContainer(), "plugins/" + plugin.name);
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of())).forEach((label, command) ->
            plugin.commands.put(label.toLowerCase(), new PluginCommand(label, command == null ? null : (String) command.get("usage"))));

        plugin.logger = Logger.getAnonymousLogger();
        plugin.logger.setUseParentHandlers(false);
        plugin.logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // The level is dropped and the raw message printed, so a message logged with
                // parameters shows its placeholders unfilled, unlike Bukkit's formatted plug-in
                // log.
                server.print("[" + plugin.name + "] " + record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            @Override public void flush() {}
            @Override public void close() {}
        });
        return plugin;
    }
}
