// Stand-in for the Bukkit API (stubs/): the state of a block that holds data of its own.
package org.bukkit.block;

public class TileState extends BlockState {
    TileState(Block block) { super(block); }
}
