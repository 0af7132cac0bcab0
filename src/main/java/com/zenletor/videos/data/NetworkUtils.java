package com.zenletor.videos.data;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Network related helpers.
 */
public final class NetworkUtils {

    /**
     * Returns true if the active network of the {@link ConnectivityManager}
     * is metered, like cellular, or if there is no active network.
     * 如果ConnectivityManager的当前网络是计量网络（比如蜂窝网络）或没有当前网络，则返回true。
     */
    public static boolean isMetered(ConnectivityManager cm) {
        // From API 16 the platform decides, so the fallback below only runs on older versions.
        if (Build.VERSION.SDK_INT >= 16) {
            return cm.isActiveNetworkMetered();
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network counts as metered.
        if (networkInfo == null) {
            return true;
        }
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
            case ConnectivityManager.TYPE_BLUETOOTH:
                // These are assumed to be non-metered.
                // 这些都是不计入计量网络的。
                return false;
            // Every other type, including any not listed here, counts as metered.
            default:
                return true;
        }
    }
}
