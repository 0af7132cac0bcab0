/*
 * Supplies a RandomSource whose Random comes from one per-thread holder, so each calling thread
 * gets its own instance.
 */
package com.zenletor.videos.data;

import java.util.Random;

public final class ThreadLocalRandomSource extends RandomSource {

    public final ThreadLocalRandomHolder implStorage;

    public ThreadLocalRandomSource() {
        this.implStorage = new ThreadLocalRandomHolder();
    }

    @Override
    public Random getRandom() {
        // Repeated calls on the same thread return the same Random.
        return this.implStorage.get();
    }
}
