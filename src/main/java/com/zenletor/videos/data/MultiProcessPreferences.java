/*
 * Keeps typed preference values per file name, answering reads in this process from a static
 * in-memory cache before the SharedPreferences file, and writing to the file later on the
 * EventLogger handler. With MultiProcessConfig.enabled set, the plain getLong, getBoolean and
 * getString, their put counterparts, and clear send calls for the package's default file to a
 * content provider through PreferenceProviderClient; other files stay local after a warning. Each
 * *InterProcess method uses the provider whenever the flag is set and otherwise falls back to its
 * *Local method. All *Local methods read and change the shared memoryCache and clearedFiles only
 * while holding the memoryCache lock.
 */
package com.zenletor.videos.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>支持跨进程的sp，默认读取主进程的sp，也可以自定义跟主进程不同的sp
 * <p>加入缓存，加快写入速度
 */
public class MultiProcessPreferences extends BasePreferences {
    /**
     * Returned by getTag().
     */
    public static final String TAG = "qk0";
    /**
     * Per-process caches keyed by file name, then by preference key, and shared by every instance;
     * the map also serves as the lock for all cache access. An entry whose value is this very map
     * marks that key as cleared.
     */
    public static final Map<String, Map<String, Object>> memoryCache = new HashMap<String, Map<String, Object>>();
    /**
     * Files cleared by clearLocal in this process; while a file maps to true, reading a key that
     * is absent from its cache returns the caller's default rather than the file's value.
     */
    public static final Map<String, Boolean> clearedFiles = new HashMap<String, Boolean>();
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile MultiProcessPreferences instance;
    /**
     * Backing store for fileName, read only when the key is not cached and the file is not flagged
     * as cleared.
     */
    public SharedPreferences sharedPreferences;
    public String fileName;
    public String packageName;
    public Context appContext;

    public MultiProcessPreferences(Context context) {
        // The default file is "<package>_preferences", so package "a.b" gives "a.b_preferences".
        // When MultiProcessConfig is enabled, only this file is routed through the provider by the
        // routing methods.
        this.fileName = context.getPackageName() + "_preferences";
        this.packageName = context.getPackageName();
        // Only the application context is kept, and every provider call passes it.
        this.appContext = context.getApplicationContext();
        this.sharedPreferences = context.getSharedPreferences(this.fileName,
                Context.MODE_PRIVATE);
    }

    /**
     * A fileName equal to "<package>_preferences" makes this instance route exactly like the
     * default one in the plain methods.
     */
    public MultiProcessPreferences(Context context, String fileName) {
        this.fileName = fileName;
        this.packageName = context.getPackageName();
        this.appContext = context.getApplicationContext();
        this.sharedPreferences = context.getSharedPreferences(this.fileName,
                Context.MODE_PRIVATE);
    }

    public static MultiProcessPreferences createNamed(Context context, String fileName) {
        return new MultiProcessPreferences(context, fileName);
    }

    /**
     * Lazily creates one shared instance for the default file; once it exists, the context given
     * to later calls is ignored.
     */
    public static MultiProcessPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (MultiProcessPreferences.class) {
                if (instance == null)
                    instance = new MultiProcessPreferences(context);
            }
        }
        return instance;
    }


    /**
     * With multi-process enabled, the default file is cleared through clearInterProcess and any
     * other file is cleared locally after a warning; with it disabled, the file is always cleared
     * locally.
     */
    @Override
    public void clear() {
        if (MultiProcessConfig.enabled
                && !fileName.equals(packageName + "_preferences")) {
            warnUsage(fileName, false, "should use clearInterProcess() instead");
        } else if (MultiProcessConfig.enabled
                && fileName.equals(packageName + "_preferences")) {
            clearInterProcess();
            return;
        }
        clearLocal();
    }

    /**
     * Sends METHOD_CLEAR with the file name to the provider after a warnUsage call; this process's
     * cache and clearedFiles are not touched on that path.
     */
    public void clearInterProcess() {
        if (MultiProcessConfig.enabled) {
            warnUsage(fileName, true, "should use clear() instead");
            Bundle args = new Bundle();
            args.putString("EXTRA_FILE_NAME", fileName);
            PreferenceProviderClient.call(appContext, MultiProcessConfig.providerOf(appContext),
                    "METHOD_CLEAR", null, args);
        } else {
            clearLocal();
        }
    }

    /**
     * Clears in two phases. Under the lock, every cached key gets the sentinel and the file is
     * flagged, so reads in this process see defaults at once; the file itself is emptied later,
     * when the posted task runs.
     */
    public final void clearLocal() {
        synchronized (memoryCache) {
            EventLogger.logEvent("ACB_SP_EVENT_OPERATE",
                    "ACB_SP_EVENT_KEY_START", "1");
            Map<String, Object> cache = memoryCache.get(fileName);
            if (cache != null) {
                // the cache map itself is the marker for a cleared entry
                for (Map.Entry<String, Object> entry : cache.entrySet()) {
                    // Calling setValue while iterating entrySet changes no map structure, so it
                    // does not throw ConcurrentModificationException.
                    entry.setValue(memoryCache);
                }
            }
            // This flag covers keys that were never cached; without it, their reads would reach
            // the file, which keeps the old values until the posted clear commits.
            clearedFiles.put(fileName, true);
        }

        // commit() runs on the handler's thread, so the caller does not wait for the disk write;
        // the START and END events bracket the whole operation.
        EventLogger.getHandler().post(new Runnable() {
            @Override
            public void run() {
                preferencesOf(MultiProcessPreferences.this).edit().clear().commit();
                EventLogger.logEvent("ACB_SP_EVENT_OPERATE",
                        "ACB_SP_EVENT_KEY_END", "1");
            }
        });
    }

    /**
     * Passes the key and default to the provider; a null reply bundle gives the default, and so
     * does a reply lacking EXTRA_VALUE.
     */
    @Override
    public long getLongInterProcess(String key, long defaultValue) {
        if (MultiProcessConfig.enabled) {
            warnUsage(fileName, true, "should use getLong() instead");
            Bundle args = new Bundle();
            args.putString("EXTRA_FILE_NAME", fileName);
            args.putString("EXTRA_KEY", key);
            args.putLong("EXTRA_DEFAULT_VALUE", defaultValue);
            Bundle returnBundle = PreferenceProviderClient.call(appContext,
                    MultiProcessConfig.providerOf(appContext), "METHOD_GET_LONG", null, args);
            if (returnBundle == null)
                return defaultValue;

            long result = returnBundle.getLong("EXTRA_VALUE", defaultValue);
            return result;
        } else {
            return getLongLocal(key, defaultValue);
        }
    }

    /**
     * Routing matches clear(): the provider for the default file when enabled, a warning and a
     * local read for other files, and a local read when disabled.
     */
    @Override
    public long getLong(String key, long defaultValue) {
        if (MultiProcessConfig.enabled && !fileName.equals(packageName + "_preferences")) {
            warnUsage(fileName, false, "should use getLongInterProcess() instead");
        } else if (MultiProcessConfig.enabled && fileName.equals(packageName + "_preferences")) {
            return getLongInterProcess(key, defaultValue);
        }
        return getLongLocal(key, defaultValue);
    }

    /**
     * Looks up in a fixed order: a cached entry wins, with the sentinel giving the default; next a
     * flagged file gives the default; only then is the SharedPreferences file read. Example: after
     * putLongLocal("k", 5) and clearLocal(), both getLongLocal("k", 7) and getLongLocal("x", 7)
     * return 7, and after a further putLongLocal("k", 3), "k" reads 3.
     */
    public final long getLongLocal(String key, long defaultValue) {
        synchronized (memoryCache) {
            Map<String, Object> cache = memoryCache.get(fileName);
            if (cache != null && cache.containsKey(key)) {
                if (cache.get(key) == memoryCache)
                    return defaultValue;

                // The cast requires the key to have been cached as a Long; a key cached by
                // putIntLocal or putFloatLocal makes it throw ClassCastException.
                return (Long) cache.get(key);
            }

            if (Boolean.TRUE == clearedFiles.get(fileName))
                return defaultValue;
        }
        // Reached outside the lock. The file may still lag behind puts whose posted commits have
        // not run, but those keys are already answered from the cache above.
        return sharedPreferences.getLong(key, defaultValue);
    }

    /**
     * When enabled, writes only through the provider, leaving this process's memoryCache as it
     * was.
     */
    @Override
    public void putLongInterProcess(String key, long value) {
        if (MultiProcessConfig.enabled) {
            warnUsage(fileName, true, "should use putLong() instead");
            Bundle args = new Bundle();
            args.putString("EXTRA_FILE_NAME", fileName);
            args.putString("EXTRA_KEY", key);
            args.putLong("EXTRA_VALUE", value);
            PreferenceProviderClient.call(appContext,
                    MultiProcessConfig.providerOf(appContext), "METHOD_PUT_LONG", null, args);
        } else {
            putLongLocal(key, value);
        }
    }

    @Override
    public void putLong(String key, long value) {
        if (MultiProcessConfig.enabled && !fileName.equals(packageName + "_preferences")) {
            warnUsage(fileName, false, "should use putLongInterProcess() instead");
        } else if (MultiProcessConfig.enabled && fileName.equals(packageName + "_preferences")) {
            putLongInterProcess(key, value);
            return;
        }
        putLongLocal(key, value);
    }

    /**
     * Caches the value under the lock first, so readers in this process see it at once, then posts
     * putLong and commit to the handler thread after the lock is released.
     */
    public final void putLongLocal(final String key, final long value) {
        synchronized (memoryCache) {
            EventLogger.logEvent("ACB_SP_EVENT_OPERATE",
                    "ACB_SP_EVENT_KEY_START", "1");
            // Overwriting a cleared key's sentinel makes that key readable again, even though
            // clearedFiles still flags the file.
            cacheValue(key, value);
        }

        EventLogger.getHandler().post(new Runnable() {
            @Override
            public void run() {
                preferencesOf(MultiProcessPreferences.this).edit().putLong(key, value).commit();
                EventLogger.logEvent("ACB_SP_EVENT_OPERATE",
                        "ACB_SP_EVENT_KEY_END", "1");
            }
        });
    }

    /**
     * Same routing as getLong, with getBooleanInterProcess for the default file when enabled.
     */
    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        if (MultiProcessConfig.enabled
                && !fileName.equals(packageName + "_preferences")) {
            warnUsage(fileName, false, "should use getBooleanInterProcess() instead");
        } else if (MultiProcessConfig.enabled
                && fileName.equals(packageName + "_preferences")) {
            return getBooleanInterProcess(key, defaultValue);
        }
        return getBooleanLocal(key, defaultValue);
    }

    /**
     * Checks the disabled case first and returns early, then behaves like getLongInterProcess: a
     * null reply or a missing EXTRA_VALUE yields the default.
     */
    public boolean getBooleanInterProcess(String key, boolean defaultValue) {
        if (!MultiProcessConfig.enabled) {
            return getBooleanLocal(key, defaultValue);
        }
        warnUsage(fileName, true, "should use getBoolean() instead");
        Bundle args = new Bundle();
        args.putString("EXTRA_FILE_NAME", fileName);
        args.putString("EXTRA_KEY", key);
        args.putBoolean("EXTRA_DEFAULT_VALUE", defaultValue);
        Bundle returnBundle = PreferenceProviderClient.call(appContext,
                MultiProcessConfig.providerOf(appContext), "METHOD_GET_BOOLEAN", null, args);
        if (returnBundle == null)
            return defaultValue;

        boolean result = returnBundle.getBoolean("EXTRA_VALUE",
                defaultValue);
        return result;
    }

    /**
     * Same lookup order as getLongLocal; unboxing the cached value requires it to be a Boolean.
     */
    public final boolean getBooleanLocal(String key, boolean defaultValue) {
        synchronized (memoryCache) {
            Map<String, Object> cache = memoryCache.get(fileName);
            if (cache != null && cache.containsKey(key)) {
                if (cache.get(key) == memoryCache)
                    return defaultValue;

                return (Boolean) cache.get(key);
            }

            if (Boolean.TRUE == clearedFiles.get(fileName))
                return defaultValue;
        }

        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * When enabled, the value goes only to the provider under METHOD_PUT_BOOLEAN, without touching
     * the local cache.
     */
    public void putBooleanInterProcess(String key, boolean value) {
        if (MultiProcessConfig.enabled) {
            warnUsage(fileName, true, "should use putBoolean() instead");
            Bundle args = new Bundle();
            args.putString("EXTRA_FILE_NAME", fileName);
            args.putString("EXTRA_KEY", key);
            args.putBoolean("EXTRA_VALUE", value);
            PreferenceProviderClient.call(appContext,
                    MultiProcessConfig.providerOf(appContext), "METHOD_PUT_BOOLEAN", null, args);
        } else {
            putBooleanLocal(key, value);
        }
    }

    /**
     * Routing as in putLong; the return after putBooleanInterProcess keeps the default file from
     * also being written locally.
     */
    @Override
    public void putBoolean(String key, boolean value) {
        if (MultiProcessConfig.enabled && !fileName.equals(packageName + "_preferences")) {
            warnUsage(fileName, false, "should use putBooleanInterProcess() instead");
        } else if (MultiProcessConfig.enabled && fileName.equals(packageName + "_preferences")) {
            putBooleanInterProcess(key, value);
            return;
        }
        putBooleanLocal(key, value);
    }

    /**
     * Same cache-then-post sequence as putLongLocal, committing putBoolean on the handler thread.
     */
    public final void putBooleanLocal(final String key, final boolean value) {
        synchronized (memoryCache) {
            EventLogger.logEvent("ACB_SP_EVENT_OPERATE",
                    "ACB_SP_EVENT_KEY_START", "1");
            cacheValue(key, value);
        }

        EventLogger.getHandler().post(new Runnable() {
            @Override
            public void run() {
                preferencesOf(MultiProcessPreferences.this).edit()
                        .putBoolean(key, value).commit();
                EventLogger.logEvent("ACB_SP_EVENT_OPERATE",
                        "ACB_SP_EVENT_KEY_END", "1");
            }
        });
    }

    /**
     * Reads of non-default files stay local even when multi-process is enabled, after a warnUsage
     * call.
     */
    @Override
    public String getString(String key, String defaultValue) {
        if (MultiProcessConfig.enabled
                && !fileName.equals(packageName + "_preferences")) {
            warnUsage(fileName, false, "should use getStringInterProcess() instead");
        } else if (MultiProcessConfig.enabled
                && fileName.equals(packageName + "_preferences")) {
            return getStringInterProcess(key, defaultValue);
        }
        return getStringLocal(key, defaultValue);
    }


    @Override
    public String getStringInterProcess(String key, String defaultValue) {
        if (!MultiProcessConfig.enabled) {
            return getStringLocal(key, defaultValue);
        }
        warnUsage(fileName, true, "should use getString() instead");
        Bundle args = new Bundle();
        args.putString("EXTRA_FILE_NAME", fileName);
        args.putString("EXTRA_KEY", key);
        args.putString("EXTRA_DEFAULT_VALUE", defaultValue);
        Bundle returnBundle = PreferenceProviderClient.call(appContext,
                MultiProcessConfig.providerOf(appContext), "METHOD_GET_STRING", null, args);
        if (returnBundle == null)
            return defaultValue;

        String result = returnBundle.getString("EXTRA_VALUE",
                defaultValue);
        return result;
    }

    /**
     * A cached null from putStringLocal(key, null) is returned as null rather than the default,
     * because containsKey is true and null is not the sentinel.
     */
    public final String getStringLocal(String key, String defaultValue) {
        synchronized (memoryCache) {
            Map<String, Object> cache = memoryCache.get(fileName);
            if (cache != null && cache.containsKey(key)) {
                if (cache.get(key) == memoryCache)
                    return defaultValue;

                return (String) cache.get(key);
            }

            if (Boolean.TRUE == clearedFiles.get(fileName))
                return defaultValue;
        }

        return sharedPreferences.getString(key, defaultValue);
    }


    /**
     * This method will cache value into memory cache
     * You should call this method in synchronized block.
     */
    public final void cacheValue(String key, Object value) {
        // Creates a file's map on its first cached write, so memoryCache holds maps only for files
        // that this method has written to in this process.
        Map<String, Object> cache = memoryCache.get(fileName);
        if (cache == null) {
            cache = new HashMap<String, Object>();
            cache.put(key, value);
            memoryCache.put(fileName, cache);
        } else {
            cache.put(key, value);
        }
    }

    /**
     * Unlike putString, this goes through the provider for any file name whenever multi-process
     * is enabled.
     */
    @Override
    public void putStringInterProcess(String key, String value) {
        if (MultiProcessConfig.enabled) {
            warnUsage(fileName, true, "should use putString() instead");
            Bundle args = new Bundle();
            args.putString("EXTRA_FILE_NAME", fileName);
            args.putString("EXTRA_KEY", key);
            args.putString("EXTRA_VALUE", value);
            PreferenceProviderClient.call(appContext,
                    MultiProcessConfig.providerOf(appContext), "METHOD_PUT_STRING", null, args);
        } else {
            putStringLocal(key, value);
        }
    }

    /**
     * Routing as in putLong, with putStringInterProcess for the default file when enabled.
     */
    @Override
    public void putString(String key, String value) {
        if (MultiProcessConfig.enabled && !fileName.equals(packageName + "_preferences")) {
            warnUsage(fileName, false, "should use putStringInterProcess() instead");
        } else if (MultiProcessConfig.enabled && fileName.equals(packageName + "_preferences")) {
            putStringInterProcess(key, value);
            return;
        }
        putStringLocal(key, value);
    }

    /**
     * Posts putString and commit after caching, in the same order as putLongLocal.
     */
    public final void putStringLocal(final String key, final String value) {
        synchronized (memoryCache) {
            EventLogger.logEvent("ACB_SP_EVENT_OPERATE",
                    "ACB_SP_EVENT_KEY_START", "1");
            cacheValue(key, value);
        }

        EventLogger.getHandler().post(new Runnable() {
            @Override
            public void run() {
                preferencesOf(MultiProcessPreferences.this).edit().putString(key, value).commit();
                EventLogger.logEvent("ACB_SP_EVENT_OPERATE",
                        "ACB_SP_EVENT_KEY_END", "1");
            }
        });
    }

    /**
     * Same provider protocol as getLongInterProcess, with METHOD_GET_INT and int extras.
     */
    @Override
    public int getIntInterProcess(String key, int defaultValue) {
        if (!MultiProcessConfig.enabled) {
            return getIntLocal(key, defaultValue);
        }
        warnUsage(fileName, true, "should use getInt() instead");
        Bundle args = new Bundle();
        args.putString("EXTRA_FILE_NAME", fileName);
        args.putString("EXTRA_KEY", key);
        args.putInt("EXTRA_DEFAULT_VALUE", defaultValue);
        Bundle returnBundle = PreferenceProviderClient.call(appContext,
                MultiProcessConfig.providerOf(appContext), "METHOD_GET_INT", null, args);
        if (returnBundle == null)
            return defaultValue;

        int result = returnBundle.getInt("EXTRA_VALUE", defaultValue);
        return result;
    }

    /**
     * Same lookup order as getLongLocal; the cached value must be an Integer, so a key cached by
     * putLongLocal would throw ClassCastException on unboxing.
     */
    public final int getIntLocal(String key, int defaultValue) {
        synchronized (memoryCache) {
            Map<String, Object> cache = memoryCache.get(fileName);
            if (cache != null && cache.containsKey(key)) {
                if (cache.get(key) == memoryCache)
                    return defaultValue;

                return (Integer) cache.get(key);
            }

            if (Boolean.TRUE == clearedFiles.get(fileName))
                return defaultValue;
        }

        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * Same as putStringInterProcess: any file goes through the provider when enabled.
     */
    @Override
    public void putIntInterProcess(String key, int value) {
        if (MultiProcessConfig.enabled) {
            warnUsage(fileName, true, "should use putInt() instead");
            Bundle args = new Bundle();
            args.putString("EXTRA_FILE_NAME", fileName);
            args.putString("EXTRA_KEY", key);
            args.putInt("EXTRA_VALUE", value);
            PreferenceProviderClient.call(appContext,
                    MultiProcessConfig.providerOf(appContext), "METHOD_PUT_INT", null, args);
        } else {
            putIntLocal(key, value);
        }
    }

    /**
     * Same cache-then-post sequence as putLongLocal; unlike the other put*Local methods, it is not
     * final.
     */
    public void putIntLocal(final String key, final int value) {
        synchronized (memoryCache) {
            EventLogger.logEvent("ACB_SP_EVENT_OPERATE",
                    "ACB_SP_EVENT_KEY_START", "1");
            cacheValue(key, value);
        }

        EventLogger.getHandler().post(new Runnable() {
            @Override
            public void run() {
                preferencesOf(MultiProcessPreferences.this).edit().putInt(key, value).commit();
                EventLogger.logEvent("ACB_SP_EVENT_OPERATE",
                        "ACB_SP_EVENT_KEY_END", "1");
            }
        });
    }

    /**
     * Same provider protocol as getLongInterProcess, using METHOD_GET_FLOAT.
     */
    @Override
    public float getFloatInterProcess(String key, float defaultValue) {
        if (!MultiProcessConfig.enabled) {
            return getFloatLocal(key, defaultValue);
        }
        warnUsage(fileName, true, "should use getFloat() instead");
        Bundle args = new Bundle();
        args.putString("EXTRA_FILE_NAME", fileName);
        args.putString("EXTRA_KEY", key);
        args.putFloat("EXTRA_DEFAULT_VALUE", defaultValue);
        Bundle returnBundle = PreferenceProviderClient.call(appContext,
                MultiProcessConfig.providerOf(appContext), "METHOD_GET_FLOAT", null, args);
        if (returnBundle == null)
            return defaultValue;

        float result = returnBundle.getFloat("EXTRA_VALUE", defaultValue);
        return result;
    }

    /**
     * Same lookup order as getLongLocal; the cached value must be a Float.
     */
    public final float getFloatLocal(String key, float defaultValue) {
        synchronized (memoryCache) {
            Map<String, Object> cache = memoryCache.get(fileName);
            if (cache != null && cache.containsKey(key)) {
                if (cache.get(key) == memoryCache)
                    return defaultValue;

                return (Float) cache.get(key);
            }

            if (Boolean.TRUE == clearedFiles.get(fileName))
                return defaultValue;
        }

        return sharedPreferences.getFloat(key, defaultValue);
    }

    /**
     * Sent under METHOD_PUT_FLOAT when enabled; otherwise stored through putFloatLocal.
     */
    @Override
    public void putFloatInterProcess(String key, float value) {
        if (MultiProcessConfig.enabled) {
            warnUsage(fileName, true, "should use putFloat() instead");
            Bundle args = new Bundle();
            args.putString("EXTRA_FILE_NAME", fileName);
            args.putString("EXTRA_KEY", key);
            args.putFloat("EXTRA_VALUE", value);
            PreferenceProviderClient.call(appContext,
                    MultiProcessConfig.providerOf(appContext), "METHOD_PUT_FLOAT", null, args);
        } else {
            putFloatLocal(key, value);
        }
    }

    /**
     * Caches the Float, then commits putFloat on the handler thread.
     */
    public final void putFloatLocal(final String key, final float value) {
        synchronized (memoryCache) {
            EventLogger.logEvent("ACB_SP_EVENT_OPERATE",
                    "ACB_SP_EVENT_KEY_START", "1");
            cacheValue(key, value);
        }

        EventLogger.getHandler().post(new Runnable() {
            @Override
            public void run() {
                preferencesOf(MultiProcessPreferences.this).edit().putFloat(key, value).commit();
                EventLogger.logEvent("ACB_SP_EVENT_OPERATE",
                        "ACB_SP_EVENT_KEY_END", "1");
            }
        });
    }

    /**
     * Static accessor that every posted write task uses to reach the instance's SharedPreferences.
     */
    public static SharedPreferences preferencesOf(
            MultiProcessPreferences instance) {
        return instance.sharedPreferences;
    }

    public static String getTag() {
        return TAG;
    }

}
