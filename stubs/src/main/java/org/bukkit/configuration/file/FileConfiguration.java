// Stand-in for the Bukkit API (no registry serves it): a YAML config read with SnakeYAML, by dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private Object root;

    /** A missing or unreadable file gives an empty config. */
    public FileConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            root = new Yaml().load(reader);
        } catch (IOException e) {
            // root stays null: every value reads as absent.
        }
    }

    /** The value at a path such as "antiSpam.message", or null. */
    private Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object values = get(path);
        if (values instanceof List) {
            for (Object value : (List<?>) values) {
                list.add(String.valueOf(value));
            }
        }
        return list;
    }
}
