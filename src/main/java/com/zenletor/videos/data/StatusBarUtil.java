/*
 * Measures screen geometry for layout. It reads the status bar height from the platform dimen
 * resource and falls back to 25dp. It also reads a view's vertical position within its window.
 */
package com.zenletor.videos.data;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class StatusBarUtil {

    public static final StatusBarUtil INSTANCE = new StatusBarUtil();

    public final int getStatusBarHeight(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Looks up the framework resource by name, and an identifier of 0 means the resource is
        // not found.
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height;
        if (identifier > 0) {
            height = context.getResources().getDimensionPixelOffset(identifier);
        } else {
            height = 0;
        }
        // 读取不到系统状态栏高度时使用 25dp 作为默认值
        return height <= 0 ? context.getResources().getDimensionPixelOffset(R.dimen.dimen_25dp) : height;
    }

    public final int getViewYInWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Index 1 holds the y coordinate and index 0 holds x.
        return location[1];
    }

}
