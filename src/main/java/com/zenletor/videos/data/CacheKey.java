/*
 * Identifies a cached item by signature, width and height. When either key has a negative width,
 * equality skips width. hashCode leaves width out, so keys that match this way still share a hash.
 */
package com.zenletor.videos.data;

import android.text.TextUtils;

import com.bumptech.glide.util.Util;

public class CacheKey implements KeyType {

    public String signature;
    public int width, height;

    public CacheKey(String signature, int width, int height) {
        this.signature = signature;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof CacheKey)) return false;

        CacheKey cacheKey = (CacheKey) o;

        // 只有双方的 width 都不为负时才参与比较
        if (width >= 0 && cacheKey.width >= 0) {
            return TextUtils.equals(signature, cacheKey.signature)
                    && width == cacheKey.width
                    && height == cacheKey.height;
        }
        // Example: (s, -1, 100) equals (s, 200, 100) because one width is negative, while (s, 300,
        // 100) and (s, 200, 100) differ.
        return TextUtils.equals(signature, cacheKey.signature)
                && height == cacheKey.height;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(signature, height);
    }
}
