package com.zenletor.videos.data;

public final class Schedulers {

    /**
     * Captures whichever thread calls this, and each call returns a new holder.
     */
    public static final Scheduler mainThread()   {
        return new ThreadHolder(Thread.currentThread());
    }
}
