/*
 * Typed accessors over the plugin's main configuration, each supplying a default when a key is
 * missing; message strings pass through ColorUtil.format before being returned. Sound settings are
 * read from sounds.<key>.enabled, .sound, .volume and .pitch, with keys such as combat-start
 * passed in by CombatManager.
 */
package com.belteto.combat.manager;

import com.belteto.combat.NexoCombat;
import com.belteto.combat.util.ColorUtil;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {

    private final NexoCombat plugin;
    private final FileConfiguration config;

    public ConfigManager(NexoCombat plugin) {
        this.plugin = plugin;
        // Captured once at construction, so all reads go to this object; in Bukkit, reloadConfig
        // replaces the plugin's configuration object, and this reference would keep the old one.
        this.config = plugin.getConfig();
    }

    /**
     * In seconds; CombatManager multiplies it by 1000 to get milliseconds.
     */
    public int getCombatDuration() {
        return config.getInt("combat-duration", 15);
    }

    public List<String> getDisabledWorlds() {
        return config.getStringList("disabled-worlds");
    }

    public List<String> getBlockedCommands() {
        return config.getStringList("blocked-commands");
    }

    public boolean isElytraDisabled() {
        return config.getBoolean("disable-elytra", true);
    }

    public boolean isEnderpearlDisabled() {
        return config.getBoolean("disable-enderpearls", true);
    }

    /**
     * A missing key yields a formatted empty string rather than null.
     */
    public String getMessage(String key) {
        return ColorUtil.format(config.getString("messages." + key, ""));
    }

    public boolean isSoundEnabled(String key) {
        // Sounds are off unless explicitly enabled.
        return config.getBoolean("sounds." + key + ".enabled", false);
    }

    public String getSound(String key) {
        return config.getString("sounds." + key + ".sound", "");
    }

    /**
     * Read as a double and narrowed to float, defaulting to 1.0.
     */
    public float getSoundVolume(String key) {
        return (float) config.getDouble("sounds." + key + ".volume", 1.0);
    }

    public float getSoundPitch(String key) {
        return (float) config.getDouble("sounds." + key + ".pitch", 1.0);
    }

    public boolean isBroadcastEnabled() {
        return config.getBoolean("broadcast.enabled", true);
    }

    public String getBroadcastMessage() {
        return ColorUtil.format(config.getString("broadcast.message", "&c{player} &7logged out during combat!"));
    }

    /**
     * An absent key gives an empty list, so no commands are run.
     */
    public List<String> getLoggerCommands() {
        return config.getStringList("combat-log-commands.logger");
    }

    public List<String> getVictimCommands() {
        return config.getStringList("combat-log-commands.victim");
    }
}
