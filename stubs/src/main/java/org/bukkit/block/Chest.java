// Stand-in for the Bukkit API (stubs/): a chest's state.
package org.bukkit.block;

import org.bukkit.loot.LootTable;

public class Chest extends TileState {
    private LootTable lootTable;

    Chest(Block block) { super(block); }

    public void setLootTable(LootTable lootTable) { this.lootTable = lootTable; }

    @Override
    public String toString() { return "chest loot table " + lootTable; }
}
