// Stand-in for the Bukkit API (stubs/): a YAML file's sections, keys in file order, deep keys joined with ".".
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public abstract class FileConfiguration {
    private Map<String, Object> root = new LinkedHashMap<>();

    public void load(File file) throws IOException, InvalidConfigurationException {
        try (Reader reader = new FileReader(file)) {
            root = section(new Yaml().load(reader));
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
    }

    private static Map<String, Object> section(Object map) {
        Map<String, Object> section = new LinkedHashMap<>();
        // A root that is not a map gives an empty configuration here, whereas Bukkit's
        // YamlConfiguration throws InvalidConfigurationException.
        if (map instanceof Map<?, ?> entries) {
            entries.forEach((key, value) -> section.put(String.valueOf(key), value instanceof Map ? section(value) : value));
        }
        return section;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        addKeys(root, "", deep, keys);
        return keys;
    }

    @SuppressWarnings("unchecked")
    private static void addKeys(Map<String, Object> section, String prefix, boolean deep, Set<String> keys) {
        section.forEach((key, value) -> {
            keys.add(prefix + key);
            if (deep && value instanceof Map) addKeys((Map<String, Object>) value, prefix + key + ".", true, keys);
        });
    }

    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) value = value instanceof Map<?, ?> section ? section.get(key) : null;
        return value;
    }

    public int getInt(String path) { return get(path) instanceof Number number ? number.intValue() : 0; }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public List<String> getStringList(String path) {
        return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }
}
