package org.bukkit.entity;

import org.bukkit.Location;

/** Bukkit API stand-in. */
public interface LivingEntity extends Entity {

    Location getEyeLocation();

    void setHealth(double health);
}
