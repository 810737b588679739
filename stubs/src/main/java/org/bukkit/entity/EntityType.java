// Stand-in for the Bukkit API (stubs/): the mobs of the plugin and its structures.
package org.bukkit.entity;

public enum EntityType {
    MAGMA_CUBE, BLAZE, SILVERFISH, PILLAGER, VILLAGER
}
