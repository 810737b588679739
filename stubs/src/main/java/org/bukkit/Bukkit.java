// Stand-in for the Bukkit API (stubs/): the one server that the plugin reaches statically.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static Server server;

    public static Server getServer() { return server; }

    public static void setServer(Server server) { Bukkit.server = server; }

    public static PluginManager getPluginManager() { return server.pluginManager; }

    /**
     * Only prints to standard output, unlike Bukkit, which messages online players.
     */
    public static void broadcastMessage(String message) { System.out.println(message); }
}
