/*
 * Stand-in for the app's tracker on the Flurry analytics service, which is not served: it records
 * the events it is sent and whether it runs, and sends nothing.
 */
package com.zenletor.videos.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlurryTracker {
    public final List<String> eventIds = new ArrayList<>();
    public final List<Map<String, String>> eventParams = new ArrayList<>();
    public boolean started;

    public FlurryTracker(Context context, boolean logEnabled) {
    }

    public void logEvent(String eventId, Map<String, String> params) {
        eventIds.add(eventId);
        eventParams.add(new HashMap<>(params));
    }

    public void start(Context context) {
        started = true;
    }

    public void stop() {
        started = false;
    }
}
