// Stand-in for the Bukkit API (stubs/): a spawner's state.
package org.bukkit.block;

import org.bukkit.entity.EntityType;

public class CreatureSpawner extends TileState {
    private EntityType spawnedType;
    private int maxSpawnDelay, maxNearbyEntities;

    CreatureSpawner(Block block) { super(block); }

    public void setSpawnedType(EntityType spawnedType) { this.spawnedType = spawnedType; }

    /**
     * Any delay is kept, unlike Bukkit, which rejects a maximum delay below one.
     */
    public void setMaxSpawnDelay(int maxSpawnDelay) { this.maxSpawnDelay = maxSpawnDelay; }

    public void setMaxNearbyEntities(int maxNearbyEntities) { this.maxNearbyEntities = maxNearbyEntities; }

    @Override
    public String toString() {
        return "spawner mob " + spawnedType + " (max delay " + maxSpawnDelay + ", max nearby " + maxNearbyEntities + ")";
    }
}
