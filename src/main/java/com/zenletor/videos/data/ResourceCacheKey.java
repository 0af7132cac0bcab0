/*
 * Identifies one decoded, transformed resource in Glide's disk cache. equals and hashCode use the
 * same seven values, so equal keys always hash alike. updateDiskCacheKey feeds those values into
 * the digest the disk cache derives its key from. Only the transformation may be null, because
 * every other value is dereferenced directly.
 */
package com.zenletor.videos.data;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * The disk cache key of a transformed resource: its source, signature, size, transformation,
 * resource class and options.
 */
public final class ResourceCacheKey implements Key {
    public final ArrayPool arrayPool;
    public final Key sourceKey;
    public final Key signature;
    public final int width;
    public final int height;
    public final Transformation<?> transformation;
    public final Class<?> decodedResourceClass;
    public final Options options;

    public ResourceCacheKey(ArrayPool arrayPool, Key sourceKey, Key signature, int width, int height,
                            Transformation<?> transformation, Class<?> decodedResourceClass, Options options) {
        this.arrayPool = arrayPool;
        this.sourceKey = sourceKey;
        this.signature = signature;
        this.width = width;
        this.height = height;
        this.transformation = transformation;
        this.decodedResourceClass = decodedResourceClass;
        this.options = options;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ResourceCacheKey)) {
            return false;
        }
        ResourceCacheKey other = (ResourceCacheKey) o;
        // The int comparisons run first, so most keys that differ are rejected before any equals
        // call on the keys and options.
        return height == other.height && width == other.width
                && Util.bothNullOrEqual(transformation, other.transformation)
                && decodedResourceClass.equals(other.decodedResourceClass)
                && sourceKey.equals(other.sourceKey) && signature.equals(other.signature)
                && options.equals(other.options);
    }

    @Override
    public int hashCode() {
        // This is the usual 31-multiplier hash over the fields that equals compares; a null
        // transformation contributes 0.
        int result = sourceKey.hashCode();
        result = 31 * result + signature.hashCode();
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + (transformation != null ? transformation.hashCode() : 0);
        result = 31 * result + decodedResourceClass.hashCode();
        return 31 * result + options.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Width and height go in as eight bytes: two big-endian ints, which is ByteBuffer's
        // default order. For example, 100 by 50 gives 00 00 00 64 00 00 00 32.
        messageDigest.update(ByteBuffer.allocate(8).putInt(width).putInt(height).array());
        signature.updateDiskCacheKey(messageDigest);
        sourceKey.updateDiskCacheKey(messageDigest);
        if (transformation != null) {
            transformation.updateDiskCacheKey(messageDigest);
        }
        options.updateDiskCacheKey(messageDigest);
        // The class name is encoded with Key.CHARSET, so the digest does not depend on the
        // platform's default charset.
        messageDigest.update(decodedResourceClass.getName().getBytes(CHARSET));
    }
}
