/*
 * Routes Bukkit events to the plug-in's combat and config managers. A hit by one player on another
 * outside a disabled world passes both players to addToCombat. Quits, joins and deaths go to the
 * combat-log handling. While a player is in combat, the listener cancels blocked commands, elytra
 * take-off and ender-pearl throws, each when config turns it on. It keeps no state of its own and
 * reads both managers through the plug-in at each event.
 */
package com.belteto.combat.listener;

import com.belteto.combat.NexoCombat;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Joins the server's events to the managers that wait for them.
 */
public class CombatListener implements Listener {

    private final NexoCombat plugin;

    public CombatListener(NexoCombat plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event) {
        // Only direct player-on-player damage counts. When a player shoots an arrow, Bukkit
        // reports the arrow as the damager, so ranged hits return here and tag no one.
        if (!(event.getEntity() instanceof Player) || !(event.getDamager() instanceof Player)) {
            return;
        }
        Player victim = (Player) event.getEntity();
        Player attacker = (Player) event.getDamager();
        // Self-damage is ignored. The world checked is the victim's, so a hit landing in a
        // disabled world tags neither player.
        if (victim.getUniqueId().equals(attacker.getUniqueId())
                || plugin.getConfigManager().getDisabledWorlds().contains(victim.getWorld().getName())) {
            return;
        }
        plugin.getCombatManager().addToCombat(victim, attacker);
    }

    // Both managers' methods skip players they have nothing for.
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        plugin.getCombatManager().handleCombatLog(event.getPlayer());
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        plugin.getCombatManager().handleRejoin(event.getPlayer());
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        // A combat logger's death is the rejoin punishment and is closed off by
        // finalizeCombatLogger. Any other death clears the tag, which lifts the command, elytra
        // and pearl blocks at once.
        if (plugin.getCombatManager().isCombatLogger(player.getUniqueId())) {
            plugin.getCombatManager().finalizeCombatLogger(player);
        } else {
            plugin.getCombatManager().removeCombat(player);
        }
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event) {
        // The label is the first word without its slash; config entries are matched in any case.
        String label = event.getMessage().substring(1).split(" ")[0];
        // For example, "/Spawn home" gives the label "Spawn". A command is cancelled only when it
        // is both blocked and sent by a tagged player, so blocked commands run freely out of
        // combat.
        boolean blocked = plugin.getConfigManager().getBlockedCommands().stream().anyMatch(label::equalsIgnoreCase);
        if (blocked && plugin.getCombatManager().isInCombat(event.getPlayer())) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(plugin.getConfigManager().getMessage("command-blocked"));
        }
    }

    @EventHandler
    public void onGlide(EntityToggleGlideEvent event) {
        // Only the start of a glide is checked, so stopping a glide is never cancelled. With the
        // elytra option off, no combat lookup is made.
        if (!event.isGliding() || !(event.getEntity() instanceof Player) || !plugin.getConfigManager().isElytraDisabled()) {
            return;
        }
        Player player = (Player) event.getEntity();
        if (plugin.getCombatManager().isInCombat(player)) {
            event.setCancelled(true);
            player.sendMessage(plugin.getConfigManager().getMessage("elytra-disabled"));
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        Action action = event.getAction();
        ItemStack item = event.getItem();
        // getItem is null for an empty hand. Only a right-click in the air or on a block while
        // holding an ender pearl reaches the combat check, so left clicks never block.
        if ((action != Action.RIGHT_CLICK_AIR && action != Action.RIGHT_CLICK_BLOCK)
                || item == null || item.getType() != Material.ENDER_PEARL
                || !plugin.getConfigManager().isEnderpearlDisabled()) {
            return;
        }
        if (plugin.getCombatManager().isInCombat(event.getPlayer())) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(plugin.getConfigManager().getMessage("enderpearl-disabled"));
        }
    }
}
