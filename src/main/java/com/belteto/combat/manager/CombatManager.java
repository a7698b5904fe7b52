/*
 * Tracks which players are in combat, penalises those who leave while tagged and carries out the
 * rest of the penalty when they return. addToCombat tags victim and damager with the same end
 * time; isInCombat and cleanupExpired drop entries whose time has passed. On quit, handleCombatLog
 * drops the player's items and XP, alerts recent attackers and online players, and moves the
 * player from combatPlayers to combatLoggers with the last opponent. On rejoin, handleRejoin runs
 * configured commands and kills the player over later ticks, and finalizeCombatLogger removes the
 * logger entry. All maps are unsynchronised HashMaps.
 */
package com.belteto.combat.manager;

import com.belteto.combat.NexoCombat;
import com.belteto.combat.data.CombatData;
import com.belteto.combat.libs.com.cryptomorin.xseries.XSound;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CombatManager {

    private final NexoCombat plugin;
    private final Map<UUID, CombatData> combatPlayers;
    private final Map<UUID, UUID> combatLoggers; // logger -> last opponent
    private final Map<UUID, Integer> savedTotalXp;
    private final Map<UUID, ItemStack[]> savedArmor;
    private final Map<UUID, ItemStack> savedOffHand;

    public CombatManager(NexoCombat plugin) {
        this.plugin = plugin;
        this.combatPlayers = new HashMap<>();
        this.combatLoggers = new HashMap<>();
        this.savedTotalXp = new HashMap<>();
        this.savedArmor = new HashMap<>();
        this.savedOffHand = new HashMap<>();
    }

    public void addToCombat(Player player, Player damager) {
        // The config value is in seconds; with the default of 15 this gives 15000 ms, so a hit at
        // time T ends combat at T + 15000.
        long duration = plugin.getConfigManager().getCombatDuration() * 1000L;
        long endTime = System.currentTimeMillis() + duration;

        // Both are read before the maps are updated, so combat-start goes only to a side not
        // already tagged; these calls also evict expired entries.
        boolean wasInCombat = isInCombat(player);
        boolean damagerInCombat = isInCombat(damager);

        CombatData playerData = combatPlayers.get(player.getUniqueId());
        if (playerData == null) {
            playerData = new CombatData(player.getUniqueId(), endTime);
            combatPlayers.put(player.getUniqueId(), playerData);
        } else {
            // A repeat hit resets the end time to a full duration from now rather than adding to
            // what was left.
            playerData.setCombatEnd(endTime);
        }
        // Each side records the other as last opponent and as attacker, whichever one dealt the hit.
        playerData.setLastOpponent(damager.getUniqueId());

        CombatData damagerData = combatPlayers.get(damager.getUniqueId());
        if (damagerData == null) {
            damagerData = new CombatData(damager.getUniqueId(), endTime);
            combatPlayers.put(damager.getUniqueId(), damagerData);
        } else {
            damagerData.setCombatEnd(endTime);
        }
        damagerData.setLastOpponent(player.getUniqueId());

        // Eklenir eklenmez saldırgan olarak kaydet
        damagerData.addAttacker(player.getUniqueId());

        // Kurbanı saldırganlar listesine ekle
        playerData.addAttacker(damager.getUniqueId());

        // Only a newly tagged victim gets the start message and sound; one already in combat just
        // has the timer refreshed.
        if (!wasInCombat) {
            player.sendMessage(plugin.getConfigManager().getMessage("combat-start"));
            playSound(player, "combat-start");
        }

        if (!damagerInCombat) {
            damager.sendMessage(plugin.getConfigManager().getMessage("combat-start"));
            playSound(damager, "combat-start");
        }
    }

    public void removeCombat(Player player) {
        removeCombat(player.getUniqueId());
    }

    /**
     * Clears both the combat tag and any logger entry for the player.
     */
    public void removeCombat(UUID uuid) {
        combatPlayers.remove(uuid);
        combatLoggers.remove(uuid);
    }

    /**
     * Expiry is checked lazily: an expired entry is removed here, along with its logger entry,
     * without sending the combat-end message that cleanupExpired sends.
     */
    public boolean isInCombat(Player player) {
        CombatData data = combatPlayers.get(player.getUniqueId());
        if (data == null) {
            return false;
        }
        if (data.isExpired()) {
            removeCombat(player.getUniqueId());
            return false;
        }
        return true;
    }

    public CombatData getCombatData(Player player) {
        return combatPlayers.get(player.getUniqueId());
    }

    /**
     * True from handleCombatLog until finalizeCombatLogger, removeCombat or shutdown removes the
     * entry.
     */
    public boolean isCombatLogger(UUID uuid) {
        return combatLoggers.containsKey(uuid);
    }

    /**
     * Uses getCombatData rather than isInCombat, so an entry whose time has passed but that has
     * not been cleaned up yet still triggers the penalty.
     */
    public void handleCombatLog(Player player) {
        CombatData data = getCombatData(player);
        if (data == null) {
            return;
        }

        // addToCombat sets lastOpponent to the other party. It may be null if none was set.
        UUID lastAttacker = data.getLastOpponent();
        // Stored even when the opponent is null, because handleRejoin tests containsKey rather
        // than the value.
        combatLoggers.put(player.getUniqueId(), lastAttacker);

        Location location = player.getLocation();
        // Storage, armour and off-hand are dropped separately, each skipping null and air stacks,
        // before all three are emptied.
        for (ItemStack item : player.getInventory().getStorageContents()) {
            if (item != null && !item.getType().isAir()) {
                location.getWorld().dropItemNaturally(location, item);
            }
        }
        for (ItemStack armor : player.getInventory().getArmorContents()) {
            if (armor != null && !armor.getType().isAir()) {
                location.getWorld().dropItemNaturally(location, armor);
            }
        }
        ItemStack offhand = player.getInventory().getItemInOffHand();
        if (offhand != null && !offhand.getType().isAir()) {
            location.getWorld().dropItemNaturally(location, offhand);
        }
        player.getInventory().clear();
        player.getInventory().setArmorContents(null);
        player.getInventory().setItemInOffHand(null);

        // XP droplet spawn et
        int totalXp = getTotalExperience(player);
        // XP is dropped as a single orb holding the computed total; nothing is spawned at zero.
        if (totalXp > 0) {
            ExperienceOrb orb = location.getWorld().spawn(location, ExperienceOrb.class);
            orb.setExperience(totalXp);
        }
        // Oyuncunun seviyesini ve XP barını sıfırla
        player.setLevel(0);
        // Level, progress bar and total counter are all reset so no XP remains on the player.
        player.setExp(0);
        player.setTotalExperience(0);

        String title = plugin.getConfigManager().getMessage("combat-log-title");
        String subtitle = plugin.getConfigManager().getMessage("combat-log-subtitle").replace("{player}", player.getName());

        // Only recent attackers see the title; the player's own UUID is skipped. Title timings are
        // 10, 70 and 20 ticks of fade-in, stay and fade-out.
        for (UUID attackerUUID : data.getAttackersInLast30Seconds()) {
            Player attacker = Bukkit.getPlayer(attackerUUID);
            if (attacker != null && attacker.isOnline() && !attacker.getUniqueId().equals(player.getUniqueId())) {
                attacker.sendTitle(title, subtitle, 10, 70, 20);
                playSound(attacker, "combat-log");
            }
        }

        // Two gates apply: the global broadcast setting and each receiver's own opt-out in
        // BroadcastManager.
        if (plugin.getConfigManager().isBroadcastEnabled()) {
            String broadcast = plugin.getConfigManager().getBroadcastMessage()
                    .replace("{player}", player.getName());

            for (Player online : Bukkit.getOnlinePlayers()) {
                if (plugin.getBroadcastManager().isBroadcastEnabled(online.getUniqueId())) {
                    online.sendMessage(broadcast);
                }
            }
        }

        // Keep the combat logger entry so the rejoin can be handled
        combatPlayers.remove(player.getUniqueId());
    }

    /**
     * Does nothing unless the player was recorded as a logger. The work runs one tick later and
     * the kill five ticks after that, each time checking the player is still online; the logger
     * entry is not removed here.
     */
    public void handleRejoin(Player player) {
        if (!combatLoggers.containsKey(player.getUniqueId())) {
            return;
        }

        UUID lastAttacker = combatLoggers.get(player.getUniqueId());

        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (!player.isOnline()) {
                return;
            }

            // Clear inventory, offhand, and experience
            player.getInventory().clear();
            // Each armour slot is set to null individually besides the inventory clear.
            player.getInventory().setHelmet(null);
            player.getInventory().setChestplate(null);
            player.getInventory().setLeggings(null);
            player.getInventory().setBoots(null);
            player.getInventory().setItemInOffHand(null);
            player.setLevel(0);
            player.setExp(0);
            player.setTotalExperience(0);

            // Logger commands run as console with {player} replaced by the logger's name.
            for (String command : plugin.getConfigManager().getLoggerCommands()) {
                String processedCommand = command.replace("{player}", player.getName());
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), processedCommand);
            }

            // Victim komutlarını çalıştır
            if (lastAttacker != null) {
                Player attacker = Bukkit.getPlayer(lastAttacker);
                if (attacker != null && attacker.isOnline()) {
                    // Victim commands run only if an opponent was recorded and is online; {player}
                    // becomes the attacker and {logger} the player who left.
                    for (String command : plugin.getConfigManager().getVictimCommands()) {
                        String processedCommand = command
                                .replace("{player}", attacker.getName())
                                .replace("{logger}", player.getName());
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), processedCommand);
                    }
                }
            }
            // Oyuncuyu öldür
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                if (player.isOnline()) {
                    // Setting health to zero kills the player.
                    player.setHealth(0);
                }
            }, 5L);
        }, 1L);
    }

    /**
     * Removes the logger entry at once; the rejoin message follows five ticks later, only if the
     * player is still online.
     */
    public void finalizeCombatLogger(Player player) {
        combatLoggers.remove(player.getUniqueId());
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (player.isOnline()) {
                player.sendMessage(plugin.getConfigManager().getMessage("combat-log-rejoin"));
            }
        }, 5L);
    }

    /**
     * Nothing plays unless sounds.<key>.enabled is true, and a sound name that XSound cannot match
     * is ignored without error.
     */
    private void playSound(Player player, String configKey) {
        if (!plugin.getConfigManager().isSoundEnabled(configKey)) {
            return;
        }

        String soundName = plugin.getConfigManager().getSound(configKey);
        float volume = plugin.getConfigManager().getSoundVolume(configKey);
        float pitch = plugin.getConfigManager().getSoundPitch(configKey);

        XSound.matchXSound(soundName).ifPresent(xSound -> {
            xSound.play(player, volume, pitch);
        });
    }

    /**
     * Rebuilds total XP from level and bar progress using three level bands. Example: level 10
     * with a half-full bar of 27 points gives exp = round(13.5) = 14, so 100 + 60 + 14 = 174;
     * level 20 with an empty bar gives 1000 - 810 + 360 = 550.
     */
    private int getTotalExperience(Player player) {
        int level = player.getLevel();
        int exp = Math.round(player.getExp() * player.getExpToLevel());

        if (level <= 16) {
            return (level * level) + (6 * level) + exp;
        } else if (level <= 31) {
            return (int) (2.5 * level * level - 40.5 * level + 360 + exp);
        } else {
            return (int) (4.5 * level * level - 162.5 * level + 2220 + exp);
        }
    }

    /**
     * Uses removeIf on the entry set so entries can be removed during iteration; only expired
     * entries are removed, each online owner gets the combat-end message and sound, and
     * combatLoggers is left untouched.
     */
    public void cleanupExpired() {
        combatPlayers.entrySet().removeIf(entry -> {
            if (entry.getValue().isExpired()) {
                Player player = Bukkit.getPlayer(entry.getKey());
                if (player != null && player.isOnline()) {
                    player.sendMessage(plugin.getConfigManager().getMessage("combat-end"));
                    playSound(player, "combat-end");
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Only clears memory; logger entries are not persisted and do not survive a restart.
     */
    public void shutdown() {
        combatPlayers.clear();
        combatLoggers.clear();
    }
}
