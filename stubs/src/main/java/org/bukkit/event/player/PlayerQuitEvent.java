package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Bukkit API stand-in. */
public class PlayerQuitEvent extends PlayerEvent {

    /**
     * Bukkit's constructor also takes a quit message; this stub keeps none.
     */
    public PlayerQuitEvent(Player who) {
        super(who);
    }
}
