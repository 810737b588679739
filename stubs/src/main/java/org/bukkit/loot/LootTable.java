// Stand-in for the Bukkit API (stubs/).
package org.bukkit.loot;

public interface LootTable {
}
