package org.bukkit;

/** Bukkit API stand-in. */
public class Location {

    private final World world;

    /**
     * Drops x, y and z; Bukkit keeps them.
     */
    public Location(World world, double x, double y, double z) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }
}
