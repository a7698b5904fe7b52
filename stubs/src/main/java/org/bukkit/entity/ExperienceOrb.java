package org.bukkit.entity;

/** Bukkit API stand-in. */
public interface ExperienceOrb extends Entity {

    void setExperience(int value);
}
