package com.zenletor.videos.data;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnalyticsManager {

    public FlurryTracker flurryAgent;

    public AnalyticsManager(Context context, boolean z) {
        flurryAgent = new FlurryTracker(context, z);
    }

    /**
     * Log an event in the analytics service. At most 10 parameters are sent,
     * default parameters included.
     */
    public void logEvent(String eventId, Map<String, String> params) {
        // The cap of 10 includes the defaults and anything appendEventParams adds. For example,
        // with 3 entries already in allParams, at most 7 caller entries are copied.
        int maxCount = 10;
        Map<String, String> allParams = new HashMap<String, String>();

        // default params passed to all the events
        allParams.put("UserSegment", ConfigUtil.getString("NormalUser", "SegmentName"));
        allParams.put("3rdChannel", ConfigUtil.getString("GP", "libCommons", "Market", "3rdChannel"));

        // event specific params
        AnalyticsSession.appendEventParams(eventId, allParams, params);
        if (params != null && params.size() > 0) {
            // This is zero or negative when allParams already holds 10 or more entries, and then
            // no caller entries are copied. Which entries survive depends on the map's iteration
            // order. A caller key equal to an existing key replaces that value but still uses a
            // slot.
            int params_count = maxCount - allParams.size();
            Iterator iter = params.entrySet().iterator();
            while (iter.hasNext() && params_count > 0) {
                Map.Entry entry = (Map.Entry) iter.next();
                allParams.put((String) entry.getKey(), (String) entry.getValue());
                params_count -= 1;
            }
            iter.hasNext();
        }

        flurryAgent.logEvent(eventId, allParams);
    }

    /**
     * All four lifecycle methods lock this manager, so a start and a stop never interleave. The
     * tracker starts before the session.
     */
    public synchronized void start2(Context context) {
        String start = "start() start, thread id = " + Thread.currentThread().getId();
        flurryAgent.start(context);
        AnalyticsSession.start();
        AnalyticsSession.startTimer();
        AnalyticsSession.startReporting();
        String stop = "start() stop, thread id = " + Thread.currentThread().getId();

    }

    public synchronized void stopFlurry2() {
        String start = "stopFlurry() start, thread id = " + Thread.currentThread().getId();
        flurryAgent.stop();
        String stop = "stopFlurry() stop, thread id = " + Thread.currentThread().getId();
    }

    public synchronized void startFlurry2(Context context) {
        String start = "startFlurry() start, thread id = " + Thread.currentThread().getId();
        flurryAgent.start(context);
        String stop = "startFlurry() stop, thread id = " + Thread.currentThread().getId();
    }

    public synchronized void stop2() {
        String start = "stop() start, thread id = " + Thread.currentThread().getId();
        // The session is stopped before the tracker, the reverse of start2.
        AnalyticsSession.stop();
        flurryAgent.stop();
        String stop = "stop() stop, thread id = " + Thread.currentThread().getId();
    }
}
