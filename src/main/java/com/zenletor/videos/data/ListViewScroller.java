package com.zenletor.videos.data;

import android.os.Build;
import android.view.View;
import android.widget.ListView;

/**
 * Allows for scrolling of ListViews.
 * 允许滚动 ListView。
 */
public final class ListViewScroller {


    /**
     * Scrolls a list view by the specified number of pixels.
     * 按指定像素数滚动列表视图。
     *
     * @param yDiff The amount to scroll the view.
     */
    public static void scrollListBy(ListView lv, int yDiff) {
        if (Build.VERSION.SDK_INT >= 19) {
            lv.scrollListBy(yDiff);
            return;
        }

        // Below API 19: move the first visible item up by yDiff.
        // API 19 以下：将第一个可见项上移 yDiff。
        int position = lv.getFirstVisiblePosition();
        // An empty list has no position or child to move, so the call does nothing.
        if (position == ListView.INVALID_POSITION) {
            return;
        }
        View firstView = lv.getChildAt(0);
        if (firstView == null) {
            return;
        }
        // Keeps the same first item but moves its top by -yDiff, so a positive yDiff moves content
        // up.
        lv.setSelectionFromTop(position, firstView.getTop() - yDiff);
    }
}
