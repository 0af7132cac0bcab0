package com.zenletor.videos.data;

/**
 * Where work is run.
 */
public abstract class Scheduler {
}
