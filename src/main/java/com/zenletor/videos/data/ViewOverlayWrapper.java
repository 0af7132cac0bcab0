/*
 * Adapts a view's ViewOverlay to DrawableOverlay, so drawables are drawn above the view's content
 * without taking part in its layout.
 */
package com.zenletor.videos.data;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOverlay;

public class ViewOverlayWrapper implements DrawableOverlay {
    public final ViewOverlay overlay;

    public ViewOverlayWrapper(View view) {
        // Fetched once here and reused for every add and remove.
        overlay = view.getOverlay();
    }

    @Override
    public void addDrawable(Drawable drawable) {
        overlay.add(drawable);
    }

    @Override
    public void removeDrawable(Drawable drawable) {
        overlay.remove(drawable);
    }
}
