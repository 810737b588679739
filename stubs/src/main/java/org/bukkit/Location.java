// Stand-in for the Bukkit API (stubs/): a point in a world.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location {
    private final World world;
    private double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }

    public Block getBlock() { return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public Location add(Vector vector) { return add(vector.x, vector.y, vector.z); }

    @Override
    public Location clone() { return new Location(world, x, y, z); }

    /**
     * Prints only x,y,z, unlike Bukkit, whose Location string also names the world, pitch and yaw.
     */
    @Override
    public String toString() { return x + "," + y + "," + z; }
}
