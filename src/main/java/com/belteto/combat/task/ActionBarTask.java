/*
 * Runnable that, on each run, first clears expired combat tags and then shows every online player
 * still in combat an action-bar message built from the configured "actionbar" template with the
 * remaining time filled in.
 */
package com.belteto.combat.task;

import com.belteto.combat.NexoCombat;
import com.belteto.combat.data.CombatData;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Task for updating combat actionbar display
 */
public class ActionBarTask implements Runnable {

    private final NexoCombat plugin;

    public ActionBarTask(NexoCombat plugin) {
        this.plugin = plugin;
    }

    /**
     * Cleanup runs before the loop, so the in-combat check below runs on tags already pruned on
     * this same run.
     */
    @Override
    public void run() {
        // Cleanup expired combat tags
        plugin.getCombatManager().cleanupExpired();

        // Update actionbar for all players in combat
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (plugin.getCombatManager().isInCombat(player)) {
                CombatData combatData = plugin.getCombatManager().getCombatData(player);
                
                // A player whose combat data comes back null gets no message on this run.
                if (combatData != null) {
                    String template = plugin.getConfigManager().getMessage("actionbar");
                    // Every "{time}" in the template is replaced, so a template "Combat: {time}"
                    // with 7 remaining becomes "Combat: 7".
                    String message = template.replace("{time}", 
                        String.valueOf(combatData.getTimeRemaining()));
                    
                    // Send to actionbar
                    player.spigot().sendMessage(
                        ChatMessageType.ACTION_BAR,
                        new TextComponent(message)
                    );
                }
            }
        }
    }
}
