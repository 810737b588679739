// Stand-in for the Bukkit API (stubs/): a player standing somewhere.
package org.bukkit.entity;

import org.bukkit.Location;

public class Player {
    private final Location location;

    public Player(Location location) { this.location = location; }

    public Location getLocation() { return location.clone(); }
}
