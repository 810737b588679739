// Stand-in for the Bukkit API (stubs/): the blocks of the plugin, its structures and a button.
package org.bukkit;

public enum Material {
    AIR, CHEST, SPAWNER, YELLOW_CONCRETE, STONE_BUTTON, STONE, COBBLESTONE, STONE_BRICKS, BLACKSTONE,
    NETHER_BRICKS, PURPUR_BLOCK, SANDSTONE, OBSIDIAN, OAK_PLANKS
}
