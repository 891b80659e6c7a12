// Stand-in for the Paper API, used because the real one is not available here.
package org.bukkit.command;

// a command a plug-in declares in its plugin.yml
public class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, String usage) {
        super(name);
        this.usage = usage;
    }

    public String getUsage() { return usage; }
    public CommandExecutor getExecutor() { return executor; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public TabCompleter getTabCompleter() { return completer; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }
}
