/*
 * Combines everything that makes one load's result distinct into a key for in-memory lookups: the
 * model, signature, size, transformations, both classes and options. equals and hashCode both
 * cover all eight parts.
 */
package com.zenletor.videos.data;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;

import java.security.MessageDigest;
import java.util.Map;

/**
 * The in-memory key of a load, equal when all eight of its parts are equal.
 */
public final class LoadKey implements Key {
    public final Object model;
    public final Key signature;
    public final int width;
    public final int height;
    public final Map<Class<?>, Transformation<?>> transformations;
    public final Class<?> resourceClass;
    public final Class<?> transcodeClass;
    public final Options options;

    public LoadKey(Object model, Key signature, int width, int height,
                   Map<Class<?>, Transformation<?>> transformations, Class<?> resourceClass,
                   Class<?> transcodeClass, Options options) {
        this.model = model;
        this.signature = signature;
        this.width = width;
        this.height = height;
        this.transformations = transformations;
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
        this.options = options;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LoadKey)) {
            return false;
        }
        LoadKey other = (LoadKey) o;
        // Every part must be non-null, or equals throws; the size is compared by value, and
        // everything else through its own equals.
        return model.equals(other.model) && signature.equals(other.signature) && height == other.height
                && width == other.width && transformations.equals(other.transformations)
                && resourceClass.equals(other.resourceClass) && transcodeClass.equals(other.transcodeClass)
                && options.equals(other.options);
    }

    @Override
    public int hashCode() {
        // Folds the parts in with multiplier 31 in a fixed order. Changing only width from 100 to
        // 101 shifts the hash by 31^5, because five more multiplications follow it.
        int result = model.hashCode();
        result = 31 * result + signature.hashCode();
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + transformations.hashCode();
        result = 31 * result + resourceClass.hashCode();
        result = 31 * result + transcodeClass.hashCode();
        return 31 * result + options.hashCode();
    }

    /** Only kept in memory, never written to the disk cache. */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Any attempt to feed this key into a digest fails at once with
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }
}
