// Stand-in for the Bukkit API (stubs/): a block of the in-memory world.
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class Block {
    private final int x, y, z;
    Material type = Material.AIR;
    /** The tile data that update() last wrote. */
    BlockState state;

    public Block(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() { return type; }

    public void setType(Material type) {
        this.type = type;
        state = null;
        Bukkit.getServer().log("set " + type + " at " + this);
    }

    /**
     * applyPhysics and all data beyond the material are ignored, unlike Bukkit.
     */
    public void setBlockData(BlockData data, boolean applyPhysics) { setType(data.getMaterial()); }

    /** A snapshot: a Chest for a chest, a CreatureSpawner for a spawner. */
    public BlockState getState() {
        if (state == null) {
            state = type == Material.CHEST ? new Chest(this) : type == Material.SPAWNER ? new CreatureSpawner(this) : new BlockState(this);
        }
        return state.clone();
    }

    @Override
    public String toString() { return x + "," + y + "," + z; }
}
