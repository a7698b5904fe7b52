package com.belteto.combat.util;

import net.md_5.bungee.api.ChatColor;

public final class ColorUtil {

    private ColorUtil() {
    }

    /**
     * Turns the '&' colour codes that config.yml is written with into the codes the game shows.
     */
    public static String format(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
