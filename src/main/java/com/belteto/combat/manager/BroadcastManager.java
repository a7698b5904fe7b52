/*
 * Keeps the set of player UUIDs who opted out of combat-log broadcasts and persists it as a string
 * list in broadcast-disabled.yml in the plugin data folder. The constructor loads the file once;
 * after that isBroadcastEnabled answers from memory, and toggleBroadcast flips one entry and
 * rewrites the whole file straight away. A player absent from the set counts as enabled.
 */
package com.belteto.combat.manager;

import com.belteto.combat.NexoCombat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class BroadcastManager {

    private final NexoCombat plugin;
    /**
     * In-memory copy of the opt-out list, the single source read by isBroadcastEnabled.
     */
    private final Set<UUID> disabledPlayers;
    private File dataFile;
    private FileConfiguration dataConfig;

    public BroadcastManager(NexoCombat plugin) {
        this.plugin = plugin;
        this.disabledPlayers = new HashSet<>();
        loadData();
    }

    private void loadData() {
        dataFile = new File(plugin.getDataFolder(), "broadcast-disabled.yml");
        // An empty file is created on first run so later saves have a target; if creation fails
        // the trace is printed and loading continues.
        if (!dataFile.exists()) {
            try {
                dataFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);

        // Malformed entries are logged and skipped one by one, so a single bad line does not stop
        // the rest from loading.
        for (String uuidString : dataConfig.getStringList("disabled-players")) {
            try {
                disabledPlayers.add(UUID.fromString(uuidString));
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Invalid UUID in broadcast-disabled.yml: " + uuidString);
            }
        }
    }

    public void saveData() {
        // Built from a HashSet, so the order of entries in the file is not stable between saves.
        Set<String> uuidStrings = new HashSet<>();
        for (UUID uuid : disabledPlayers) {
            uuidStrings.add(uuid.toString());
        }
        // Stored as a list so getStringList can read it back
        dataConfig.set("disabled-players", new ArrayList<>(uuidStrings));
        try {
            dataConfig.save(dataFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isBroadcastEnabled(UUID uuid) {
        return !disabledPlayers.contains(uuid);
    }

    /**
     * Every call writes the file; if saving fails only the trace is printed and the in-memory
     * change stays.
     */
    public void toggleBroadcast(UUID uuid) {
        if (disabledPlayers.contains(uuid)) {
            disabledPlayers.remove(uuid);
        } else {
            disabledPlayers.add(uuid);
        }
        saveData();
    }
}
