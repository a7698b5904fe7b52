package com.belteto.combat.libs.com.cryptomorin.xseries.reflection.minecraft;

/**
 * Naming scheme that server classes and members may follow, which decides which recorded name
 * applies.
 */
public enum MinecraftMapping {
    /**
     * Current mapping that Minecraft uses
     */
    MOJANG,

    /**
     * The old way of mapping Minecraft server code.
     */
    OBFUSCATED,

    /**
     * The old way of mapping Minecraft server code.
     */
    SPIGOT

}
