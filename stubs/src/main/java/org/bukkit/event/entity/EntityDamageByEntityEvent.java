package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** Bukkit API stand-in. */
public class EntityDamageByEntityEvent extends EntityEvent {

    private final Entity damager;

    /**
     * No cause, damage or cancelling, unlike Bukkit's.
     */
    public EntityDamageByEntityEvent(Entity damager, Entity damagee) {
        super(damagee);
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}
