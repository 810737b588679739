// Stand-in for the Bukkit API (stubs/): a snapshot of a block that update() writes back.
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Material;

public class BlockState implements Cloneable {
    private final Block block;
    private final Material type;

    BlockState(Block block) {
        this.block = block;
        type = block.type;
    }

    public Block getBlock() { return block; }

    public boolean update() { return update(false); }

    /** Unforced, it writes only while the block is still of the snapshot's type. */
    public boolean update(boolean force) {
        if (block.type != type) {
            if (!force) return false;
            block.setType(type);
        }
        block.state = clone();
        Bukkit.getServer().log(this + " at " + block);
        return true;
    }

    @Override
    protected BlockState clone() {
        try {
            return (BlockState) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() { return type.toString(); }
}
