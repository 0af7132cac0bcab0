package com.zenletor.videos.data;

/**
 * A cache key: equal keys find the same entry.
 */
public interface KeyType {
}
