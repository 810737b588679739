// Stand-in for the Bukkit API (stubs/): a task for the server's tick queue.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    /**
     * Unlike Bukkit, this returns no task and allows scheduling twice.
     */
    public void runTaskLater(JavaPlugin plugin, long delay) { Bukkit.getServer().schedule(this, delay); }
}
