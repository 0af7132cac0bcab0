/*
 * Keeps one process-wide session as static flags plus a start time. While reporting is on, it
 * stamps event parameters with the whole seconds elapsed.
 */
package com.zenletor.videos.data;

import android.os.SystemClock;

import java.util.Map;

/**
 * The analytics session: while it is reported, each event carries the seconds since its timer
 * started.
 */
public final class AnalyticsSession {
    public static boolean started;
    public static long startTime;
    public static boolean reporting;

    public static void start() {
        started = true;
    }

    public static void startTimer() {
        startTime = SystemClock.elapsedRealtime();
    }

    public static void startReporting() {
        // Copies started, so reporting turns on only if start ran first; stop clears both flags.
        reporting = started;
    }

    public static void stop() {
        started = false;
        reporting = false;
    }

    public static void appendEventParams(String eventId, Map<String, String> allParams, Map<String, String> params) {
        if (reporting) {
            // Integer division truncates, so 2,999 ms after startTimer gives "2"; if startTimer
            // never ran, startTime is 0 and the count runs from boot.
            allParams.put("SessionSeconds", String.valueOf((SystemClock.elapsedRealtime() - startTime) / 1000));
        }
    }
}
