/*
 * Sends analytics events through one tracker and ties its lifetime to a static session. Each event
 * carries two configuration-derived default parameters, whatever the session appends, and then as
 * many caller parameters as fit a budget of ten. Start, stop and the tracker-only pair are
 * synchronized on this instance.
 */
package com.zenletor.videos.data;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnalyticsManager {

    public FlurryTracker flurryAgent;

    public AnalyticsManager(Context context, boolean logEnabled) {
        flurryAgent = new FlurryTracker(context, logEnabled);
    }

    /**
     * Log an event in the analytics service. At most 10 parameters are sent,
     * default parameters included.
     */
    public void logEvent(String eventId, Map<String, String> params) {
        // Worked example: two defaults plus three appended by the session leave 10 - 5 = 5 slots,
        // so only the first five caller entries in the map's iteration order are copied. If the
        // map already holds ten or more entries, none are copied.
        int maxCount = 10;
        Map<String, String> allParams = new HashMap<String, String>();

        // default params passed to all the events
        allParams.put("UserSegment", ConfigUtil.getString("NormalUser", "SegmentName"));
        allParams.put("3rdChannel", ConfigUtil.getString("GP", "libCommons", "Market", "3rdChannel"));

        // event specific params
        AnalyticsSession.appendEventParams(eventId, allParams, params);
        if (params != null && params.size() > 0) {
            int params_count = maxCount - allParams.size();
            Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
            while (iter.hasNext() && params_count > 0) {
                Map.Entry<String, String> entry = iter.next();
                // A caller key equal to a default or appended key overwrites that value yet still
                // uses up a slot.
                allParams.put(entry.getKey(), entry.getValue());
                params_count -= 1;
            }
        }

        flurryAgent.logEvent(eventId, allParams);
    }

    public synchronized void start(Context context) {
        flurryAgent.start(context);
        AnalyticsSession.start();
        AnalyticsSession.startTimer();
        AnalyticsSession.startReporting();
    }

    public synchronized void stopFlurry() {
        flurryAgent.stop();
    }

    public synchronized void startFlurry(Context context) {
        flurryAgent.start(context);
    }

    public synchronized void stop() {
        // The session is stopped before the tracker, the reverse of start.
        AnalyticsSession.stop();
        flurryAgent.stop();
    }
}
