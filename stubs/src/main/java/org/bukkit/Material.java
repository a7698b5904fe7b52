package org.bukkit;

/** Bukkit API stand-in. */
public enum Material {
    /**
     * Only nine constants, unlike the game's full list.
     */
    AIR, DIAMOND, DIAMOND_BOOTS, DIAMOND_CHESTPLATE, DIAMOND_HELMET, DIAMOND_LEGGINGS, DIAMOND_SWORD, ENDER_PEARL, SHIELD;

    public boolean isAir() {
        return this == AIR;
    }
}
