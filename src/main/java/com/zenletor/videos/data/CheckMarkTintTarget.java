/*
 * Declares a target that takes a tint color list and a Porter-Duff blend mode for its check mark.
 */
package com.zenletor.videos.data;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface CheckMarkTintTarget {

    void setSupportCheckMarkTintList(ColorStateList tintList);

    void setSupportCheckMarkTintMode(PorterDuff.Mode tintMode);
}
