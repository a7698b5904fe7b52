package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Bukkit API stand-in. */
public class PlayerJoinEvent extends PlayerEvent {

    /**
     * Bukkit's constructor also takes a join message; this stub keeps none.
     */
    public PlayerJoinEvent(Player playerJoined) {
        super(playerJoined);
    }
}
