/*
 * Reports the device's model name, the platform's Build.MODEL string.
 */
package com.zenletor.videos.data;

import android.os.Build;

public final class DeviceInfo {
    public static String getModel() {
        return Build.MODEL;
    }
}
