package com.zenletor.videos.data;

/**
 * Owns a lifecycle.
 */
public interface LifecycleHost {
}
