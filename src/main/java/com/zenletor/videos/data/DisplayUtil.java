package com.zenletor.videos.data;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds a GradientDrawable background: fill colour, corner radius, stroke and width.
 */
public final class DisplayUtil {
    public final GradientDrawable drawable = new GradientDrawable();
    public int color;

    /**
     * The context is not kept; dp takes one of its own.
     */
    public DisplayUtil(Context context) {
    }

    public static int dp(Context context, float value) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public DisplayUtil color(long argb) {
        // Keeps the low 32 bits, so pass the colour as a long in ARGB order, e.g. 0xFF000000L.
        color = (int) argb;
        drawable.setColor(color);
        return this;
    }

    public DisplayUtil radius(int radius) {
        drawable.setCornerRadius(radius);
        return this;
    }

    /**
     * A stroke of the given width in the fill colour.
     */
    public DisplayUtil stroke(int width) {
        // Uses the colour from the last color() call. Without one, the stroke colour is 0.
        drawable.setStroke(width, color);
        return this;
    }

    public DisplayUtil fitWidth(int width) {
        // A height of -1 means the drawable has no intrinsic height.
        drawable.setSize(width, -1);
        return this;
    }

    public GradientDrawable build() {
        return drawable;
    }
}
