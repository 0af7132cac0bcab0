package com.zenletor.videos.data;

import android.app.Activity;

/**
 * Setup run for each activity that is created: counts them.
 */
public final class ActivitySetup {
    public static int createdCount;

    /**
     * The activity is not read; only the count changes.
     */
    public static void onCreated(Activity activity) {
        createdCount++;
    }
}
