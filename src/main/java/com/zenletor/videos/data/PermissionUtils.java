/*
 * Reports whether every permission result is PERMISSION_GRANTED; an empty result array counts as
 * all granted.
 */
package com.zenletor.videos.data;

import android.content.pm.PackageManager;

public final class PermissionUtils {
    public static boolean isAllGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
