/*
 * Gives each thread its own Random, created on that thread's first get.
 */
package com.zenletor.videos.data;

import java.util.Random;

public final class ThreadLocalRandomHolder extends ThreadLocal<Random> {

    @Override
    public Random initialValue() {
        return new Random();
    }
}
