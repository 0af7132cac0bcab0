/*
 * Builds a LoadKey from every part of a Glide load request, passing each argument through in the
 * same order: model, signature, target width and height, transformations by class, resource and
 * transcode classes, and options.
 */
package com.zenletor.videos.data;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;

import java.util.Map;

public class EngineKeyFactory {
    public LoadKey buildKey(Object model, Key signature, int width, int height,
                                Map<Class<?>, Transformation<?>> transformations, Class<?> resourceClass,
                                Class<?> transcodeClass, Options options) {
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
