package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

/** Bukkit API stand-in. */
public class EntityToggleGlideEvent extends EntityEvent implements Cancellable {

    private boolean cancel;
    private final boolean isGliding;

    public EntityToggleGlideEvent(LivingEntity livingEntity, boolean isGliding) {
        super(livingEntity);
        this.isGliding = isGliding;
    }

    public boolean isGliding() {
        return isGliding;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
