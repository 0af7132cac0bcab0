/*
 * Declares the reads and writes a preference store must offer, plus a shared warning log for calls
 * that take the other path. Long and string have both a local and an inter-process form. Boolean
 * has only the local form, and int and float have only the inter-process one.
 */
package com.zenletor.videos.data;

import android.util.Log;

/**
 * The preference operations of a store, local or shared between processes.
 */
public abstract class BasePreferences {
    public abstract void clear();

    public abstract long getLongInterProcess(String key, long defaultValue);

    public abstract long getLong(String key, long defaultValue);

    public abstract void putLongInterProcess(String key, long value);

    public abstract void putLong(String key, long value);

    public abstract boolean getBoolean(String key, boolean defaultValue);

    public abstract void putBoolean(String key, boolean value);

    public abstract String getString(String key, String defaultValue);

    public abstract String getStringInterProcess(String key, String defaultValue);

    public abstract void putStringInterProcess(String key, String value);

    public abstract void putString(String key, String value);

    public abstract int getIntInterProcess(String key, int defaultValue);

    public abstract void putIntInterProcess(String key, int value);

    public abstract float getFloatInterProcess(String key, float defaultValue);

    public abstract void putFloatInterProcess(String key, float value);

    /**
     * Logs a call that takes the other path than the one its file is meant for.
     */
    public static void warnUsage(String fileName, boolean interProcess, String message) {
        // For example, warnUsage("prefs", true, "read") logs "prefs (inter-process): read" at warn
        // level under the Preferences tag.
        Log.w("Preferences", fileName + (interProcess ? " (inter-process): " : ": ") + message);
    }
}
