/*
 * Plugin entry point: on enable it writes the default config, builds the three managers, registers
 * the combat listener and the combatlog command, and starts a repeating action bar task; on
 * disable it shuts down combat tracking and saves broadcast data.
 */
package com.belteto.combat;

import com.belteto.combat.command.CombatLogCommand;
import com.belteto.combat.listener.CombatListener;
import com.belteto.combat.manager.BroadcastManager;
import com.belteto.combat.manager.CombatManager;
import com.belteto.combat.manager.ConfigManager;
import com.belteto.combat.task.ActionBarTask;

import lombok.Getter;

import org.bukkit.plugin.java.JavaPlugin;

public class NexoCombat extends JavaPlugin {

    @Getter
    private ConfigManager configManager;

    @Getter
    private CombatManager combatManager;

    @Getter
    private BroadcastManager broadcastManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        
        // Managers exist before the command is registered, because the handler reaches them
        // through this plugin's getters.
        this.configManager = new ConfigManager(this);
        this.broadcastManager = new BroadcastManager(this);
        this.combatManager = new CombatManager(this);
        
        getServer().getPluginManager().registerEvents(new CombatListener(this), this);
        getCommand("combatlog").setExecutor(new CombatLogCommand(this));
        
        // Starts at once and repeats every 5 ticks, four times a second at 20 ticks per second.
        getServer().getScheduler().runTaskTimer(this, new ActionBarTask(this), 0L, 5L);
        
        getLogger().info("NexoCombat has been enabled!");
    }

    @Override
    public void onDisable() {
        // These fields stay null if onEnable failed before assigning them.
        if (combatManager != null) {
            combatManager.shutdown();
        }
        if (broadcastManager != null) {
            broadcastManager.saveData();
        }
        
        getLogger().info("NexoCombat has been disabled!");
    }
}
