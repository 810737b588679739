// Stand-in for the Bukkit API (stubs/): an in-memory world, air where no block was set.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;

public class World {
    private final Map<String, Block> blocks = new HashMap<>();

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(x, y, z));
    }

    /**
     * Only logs the spawn and returns nothing, unlike Bukkit, which returns the new Entity.
     */
    public void spawnEntity(Location location, EntityType type) {
        Bukkit.getServer().log("spawned " + type + " at " + location);
    }
}
