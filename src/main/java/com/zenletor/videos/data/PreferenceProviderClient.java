/*
 * Forwards a provider method call through the context's ContentResolver and hands back the Bundle
 * it returns, unchanged.
 */
package com.zenletor.videos.data;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Calls a method of the preference provider.
 */
public final class PreferenceProviderClient {
    public static Bundle call(Context context, Uri uri, String method, String arg, Bundle extras) {
        return context.getContentResolver().call(uri, method, arg, extras);
    }
}
