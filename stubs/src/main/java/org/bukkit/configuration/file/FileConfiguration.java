package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/** Bukkit API stand-in. */
public abstract class FileConfiguration {

    /** Nested maps: each dot in a path goes one map deeper. */
    protected final Map<String, Object> root = new LinkedHashMap<>();

    private <T> T get(String path, Class<T> type, T def) {
        Object node = root;
        for (String key : path.split("\\.")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return type.isInstance(node) ? type.cast(node) : def;
    }

    /**
     * Unlike Bukkit, a null value is stored here instead of removing the key.
     */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> node = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            node = (Map<String, Object>) node.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
        }
        node.put(keys[keys.length - 1], value);
    }

    public String getString(String path, String def) {
        return Objects.toString(get(path, Object.class, def), null);
    }

    public int getInt(String path, int def) {
        return get(path, Number.class, def).intValue();
    }

    public double getDouble(String path, double def) {
        return get(path, Number.class, def).doubleValue();
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path, Boolean.class, def);
    }

    public List<String> getStringList(String path) {
        List<?> values = get(path, List.class, List.of());
        return values.stream().map(String::valueOf).collect(Collectors.toList());
    }

    /**
     * Bukkit creates missing parent folders first; here a missing folder throws.
     */
    public void save(File file) throws IOException {
        Files.writeString(file.toPath(), saveToString());
    }

    public abstract String saveToString();
}
