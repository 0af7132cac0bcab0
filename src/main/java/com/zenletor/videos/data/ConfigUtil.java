package com.zenletor.videos.data;

import java.util.Map;

/**
 * Reads values of the configuration map by their path of keys.
 */
public final class ConfigUtil {
    public static Map<String, Object> config;

    public static String getConfig(String... path) {
        // Gives null when the path leads nowhere.
        return getString(null, path);
    }

    /**
     * The value at the path, or defaultValue where the path leads nowhere.
     */
    public static String getString(String defaultValue, String... path) {
        Object value = config;
        for (String key : path) {
            // Once a step lands on a value that is not a map, every later step gives null.
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        // A path that ends on a map counts as missing. An empty path therefore gives the default,
        // as does a null config.
        return value == null || value instanceof Map ? defaultValue : value.toString();
    }
}
