// Stand-in for the Bukkit API (stubs/): a plugin that the server loaded from its jar.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;

public abstract class JavaPlugin {
    /** The plugin.yml name, set by the server that loads the plugin. */
    public String name;

    public void onEnable() {
    }

    public Command getCommand(String name) { return Bukkit.getServer().commands.get(name); }

    public File getDataFolder() { return new File("plugins", name); }

    public InputStream getResource(String filename) { return getClass().getClassLoader().getResourceAsStream(filename); }

    public Logger getLogger() { return Logger.getLogger(name); }
}
