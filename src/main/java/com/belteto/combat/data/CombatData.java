/*
 * Holds one player's combat state: an end time in epoch milliseconds, each attacker's latest hit
 * time, and the last opponent. Expiry and remaining seconds are computed on demand from the
 * current clock.
 */
package com.belteto.combat.data;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CombatData {

    private UUID playerId;
    private long combatEnd;
    private Map<UUID, Long> recentAttackers;
    private UUID lastOpponent;

    public CombatData(UUID playerId, long combatEnd) {
        this.playerId = playerId;
        this.combatEnd = combatEnd;
        this.recentAttackers = new HashMap<>();
    }

    public void addAttacker(UUID attacker) {
        // Adding an attacker again overwrites the old time, and entries are never removed here.
        recentAttackers.put(attacker, System.currentTimeMillis());
    }

    public Set<UUID> getAttackersInLast30Seconds() {
        long cutoff = System.currentTimeMillis() - 30000;
        Set<UUID> attackers = new HashSet<>();
        for (Map.Entry<UUID, Long> entry : recentAttackers.entrySet()) {
            // The cutoff is inclusive, so a hit exactly 30000 ms ago still counts.
            if (entry.getValue() >= cutoff) {
                attackers.add(entry.getKey());
            }
        }
        return attackers;
    }

    public boolean isExpired() {
        // The comparison is strict, so at exactly combatEnd the data is not yet expired.
        return System.currentTimeMillis() > combatEnd;
    }

    public long getTimeRemaining() {
        // Division truncates: 1999 ms left gives 1. Negative time clamps to 0.
        return Math.max(0, (combatEnd - System.currentTimeMillis()) / 1000);
    }
}
