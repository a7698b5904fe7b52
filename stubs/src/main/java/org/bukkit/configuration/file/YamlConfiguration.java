package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Bukkit API stand-in. */
public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        return new Yaml().dump(root);
    }

    /** As on a server, a missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            Map<String, Object> values = new Yaml().load(reader);
            if (values != null) {
                config.root.putAll(values);
            }
        } catch (IOException e) {
            // Left empty, as above.
        }
        return config;
    }
}
