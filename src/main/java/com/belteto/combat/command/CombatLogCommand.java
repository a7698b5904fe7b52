/*
 * Handles the combatlog command. Only players may use it. The single subcommand toggle flips the
 * sender's broadcast setting and reports the new state, while anything else shows the usage
 * message.
 */
package com.belteto.combat.command;

import com.belteto.combat.NexoCombat;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CombatLogCommand implements CommandExecutor {

    private final NexoCombat plugin;

    public CombatLogCommand(NexoCombat plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command blocks get the player-only message and nothing else.
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getConfigManager().getMessage("player-only"));
            return true;
        }

        Player player = (Player) sender;

        if (args.length == 0) {
            player.sendMessage(plugin.getConfigManager().getMessage("usage"));
            return true;
        }

        // Matching ignores case, so TOGGLE works, and any arguments after it are ignored.
        if (args[0].equalsIgnoreCase("toggle")) {
            plugin.getBroadcastManager().toggleBroadcast(player.getUniqueId());
            
            // The state is read back from the manager after toggling, so the message matches what
            // the manager holds.
            if (plugin.getBroadcastManager().isBroadcastEnabled(player.getUniqueId())) {
                player.sendMessage(plugin.getConfigManager().getMessage("broadcast-enabled"));
            } else {
                player.sendMessage(plugin.getConfigManager().getMessage("broadcast-disabled"));
            }
            return true;
        }

        player.sendMessage(plugin.getConfigManager().getMessage("usage"));
        // Every branch returns true, so Bukkit never prints the plugin.yml usage itself.
        return true;
    }
}
