package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/** Bukkit API stand-in. */
public interface Player extends LivingEntity, CommandSender {

    String getName();

    PlayerInventory getInventory();

    int getLevel();

    void setLevel(int level);

    float getExp();

    void setExp(float exp);

    int getExpToLevel();

    void setTotalExperience(int exp);

    boolean isOnline();

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    void playSound(Location location, Sound sound, float volume, float pitch);

    Spigot spigot();

    class Spigot {

        /**
         * Drops the message; Spigot's own base method throws UnsupportedOperationException.
         */
        public void sendMessage(ChatMessageType position, BaseComponent component) {
        }
    }
}
