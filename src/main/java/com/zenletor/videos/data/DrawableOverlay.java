/*
 * Lets callers add drawables to a surface and later remove them.
 */
package com.zenletor.videos.data;

import android.graphics.drawable.Drawable;

public interface DrawableOverlay {
    void addDrawable(Drawable drawable);

    void removeDrawable(Drawable drawable);
}
