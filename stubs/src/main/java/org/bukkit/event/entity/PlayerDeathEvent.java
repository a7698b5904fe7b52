package org.bukkit.event.entity;

import org.bukkit.entity.Player;

/** Bukkit API stand-in. */
public class PlayerDeathEvent extends EntityEvent {

    /**
     * No drops, experience or death message here.
     */
    public PlayerDeathEvent(Player player) {
        super(player);
    }

    @Override
    public Player getEntity() {
        return (Player) entity;
    }
}
