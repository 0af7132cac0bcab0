package com.zenletor.videos.data;

import android.content.Context;
import android.net.Uri;

/**
 * Whether preferences go through the provider that shares them between processes, and where it is.
 */
public final class MultiProcessConfig {
    public static boolean enabled;

    public static Uri providerOf(Context context) {
        // The authority is the package name plus ".preferences", so it follows the application id.
        return Uri.parse("content://" + context.getPackageName() + ".preferences");
    }
}
