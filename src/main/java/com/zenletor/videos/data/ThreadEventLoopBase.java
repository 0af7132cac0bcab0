package com.zenletor.videos.data;

/**
 * A scheduler that runs its work on one thread.
 */
public abstract class ThreadEventLoopBase extends Scheduler {
    /**
     * This must return the same thread every time, since all of the scheduler's work runs on it.
     */
    public abstract Thread getThread();
}
