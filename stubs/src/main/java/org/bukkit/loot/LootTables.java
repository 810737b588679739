// Stand-in for the Bukkit API (stubs/): the loot tables the plugin names, each its own LootTable.
package org.bukkit.loot;

public enum LootTables implements LootTable {
    VILLAGE_WEAPONSMITH, VILLAGE_PLAINS_HOUSE, BASTION_OTHER, NETHER_BRIDGE, DESERT_PYRAMID, STRONGHOLD_CORRIDOR,
    END_CITY_TREASURE, SHIPWRECK_SUPPLY, PILLAGER_OUTPOST, RUINED_PORTAL;

    /**
     * Returns the constant itself, unlike Bukkit, which looks up its LootTable by key.
     */
    public LootTable getLootTable() { return this; }
}
