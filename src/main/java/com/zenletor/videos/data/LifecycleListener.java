package com.zenletor.videos.data;

/**
 * Listens to a lifecycle.
 */
public interface LifecycleListener {
}
