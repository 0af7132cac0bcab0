package com.zenletor.videos.data;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The second reading of a configuration file, tried when the YAML reading gave nothing. The
 * encoded form of ".ya" files has no reader here, so it gives an empty map.
 */
public final class FallbackMapParser {
    public static boolean isSupportedName(String name) {
        // Matches by suffix only: "config.ya" is supported and "config.yaml" is not.
        return name != null && name.endsWith(".ya");
    }

    public static Map<String, Object> parse(InputStream stream, boolean supported) {
        // Both arguments are ignored. The stream is neither read nor closed here.
        return new HashMap<String, Object>();
    }
}
