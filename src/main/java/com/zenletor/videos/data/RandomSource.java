package com.zenletor.videos.data;

import java.util.Random;

/**
 * Gives the Random to use.
 */
public abstract class RandomSource {
    /**
     * Subclasses decide whether each call gets a shared Random or a new one.
     */
    public abstract Random getRandom();
}
