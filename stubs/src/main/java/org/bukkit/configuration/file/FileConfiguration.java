// Stand-in for the Bukkit API, written from the plug-in's calls; not the real API (see README.md).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A config kept as nested sections, read from and written to a YAML file; '.' separates the parts of a path. */
public class FileConfiguration {
    private Map<String, Object> root = new LinkedHashMap<>();

    /** The value or section at path, or null. */
    public Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Sets the value at path, making the sections on the way; null removes it. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.get(keys[i]);
            if (!(child instanceof Map)) {
                if (value == null) {
                    return;
                }
                child = new LinkedHashMap<String, Object>();
                section.put(keys[i], child);
            }
            section = (Map<String, Object>) child;
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof Map ? null : value.toString();
    }

    public List<Integer> getIntegerList(String path) {
        List<Integer> list = new ArrayList<>();
        Object values = get(path);
        if (values instanceof List) {
            for (Object value : (List<?>) values) {
                // Only Number elements are kept here. Bukkit's getIntegerList also converts
                // numeric strings and characters.
                if (value instanceof Number) {
                    list.add(((Number) value).intValue());
                }
            }
        }
        return list;
    }

    /** Reads the file; a missing file leaves the config empty. */
    @SuppressWarnings("unchecked")
    public void load(File file) throws IOException {
        // Bukkit's FileConfiguration.load(File) throws FileNotFoundException for a missing file
        // instead.
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                Object loaded = fromYaml(new Yaml().load(reader));
                root = loaded instanceof Map ? (Map<String, Object>) loaded : new LinkedHashMap<>();
            }
        }
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(file)) {
            new Yaml(options).dump(toYaml(root), writer);
        }
    }

    private static Object toYaml(Object value) {
        if (value instanceof Location) {
            return ((Location) value).serialize();
        }
        if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((key, child) -> map.put(key, toYaml(child)));
            return map;
        }
        return value;
    }

    private static Object fromYaml(Object value) {
        if (value instanceof Map && Location.class.getName().equals(((Map<?, ?>) value).get("=="))) {
            return Location.deserialize((Map<?, ?>) value);
        }
        if (value instanceof Map) {
            Map<String, Object> section = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((key, child) -> section.put(String.valueOf(key), fromYaml(child)));
            return section;
        }
        return value;
    }
}
