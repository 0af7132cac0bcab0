package com.zenletor.videos.data;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

/**
 * Logs events, and runs the disk work that they bracket on its background thread.
 */
public final class EventLogger {
    public static Handler handler;

    public static void logEvent(String event, String key, String value) {
        // Logged at debug level only.
        Log.d("EventLogger", event + " " + key + "=" + value);
    }

    /**
     * Synchronized so that concurrent first calls start just one thread. The thread is not quit
     * here.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("EventLogger");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
