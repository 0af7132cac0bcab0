package com.zenletor.videos.data;

import android.os.Looper;

public final class Schedulers {

    /**
     * Bound to the main thread, whichever thread calls this; each call returns a new holder.
     */
    public static final Scheduler mainThread()   {
        return new ThreadHolder(Looper.getMainLooper().getThread());
    }
}
