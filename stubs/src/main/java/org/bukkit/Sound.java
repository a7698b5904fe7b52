package org.bukkit;

/** Bukkit API stand-in: the sounds config.yml names. */
public enum Sound {
    BLOCK_NOTE_BLOCK_PLING, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_WITHER_SPAWN
}
