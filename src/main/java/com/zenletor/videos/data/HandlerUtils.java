/*
 * Posts delayed tasks to, and withdraws them from, one shared handler on the main looper.
 */
package com.zenletor.videos.data;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread.
 */
public final class HandlerUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    public static void removeCallbacks(Runnable runnable) {
        // Removes only pending posts of this same Runnable instance; a task that is already
        // running is not stopped.
        mainHandler.removeCallbacks(runnable);
    }
}
