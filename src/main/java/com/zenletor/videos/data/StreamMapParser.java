package com.zenletor.videos.data;

import org.yaml.snakeyaml.Yaml;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a YAML document into a map; a document that holds no map gives an empty one.
 */
public final class StreamMapParser {
    @SuppressWarnings("unchecked")
    public static Map<String, Object> parse(InputStream stream) {
        // Only a single document can be loaded; a stream with several documents makes SnakeYAML
        // throw.
        Object document = new Yaml().load(stream);
        // An empty stream loads as null, and a scalar or list is not a Map; both give a new empty
        // map. Keys are not checked to be Strings.
        return document instanceof Map ? (Map<String, Object>) document : new HashMap<String, Object>();
    }
}
