package org.bukkit.entity;

/** Bukkit API stand-in. */
public interface Item extends Entity {
}
