package com.zenletor.videos.data;

import java.util.Map;

public class EngineKeyFactory {
    /**
     * Passes all eight arguments to LoadKey unchanged and in the same order; sizes and maps are
     * not normalised here.
     */
    public LoadKey buildKey(Object model, SignatureKey signature, int width, int height,
                                Map<Class<?>, ResourceTransform<?>> transformations, Class<?> resourceClass,
                                Class<?> transcodeClass, LoadOptions options) {
        return new LoadKey(
                model,
                signature,
                width,
                height,
                transformations,
                resourceClass,
                transcodeClass,
                options);
    }
}
