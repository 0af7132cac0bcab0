/*
 * Inflates the full_screen_video layout and keeps only its ConstraintLayout root; it resolves no
 * child views.
 */
package com.zenletor.videos.data;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the views of the full_screen_video layout.
 */
public final class FullScreenVideoBinding {
    public final ConstraintLayout rootView;

    public FullScreenVideoBinding(View rootView) {
        this.rootView = (ConstraintLayout) rootView;
    }

    public static FullScreenVideoBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the caller decides where the root is attached.
        return new FullScreenVideoBinding(inflater.inflate(R.layout.full_screen_video, null, false));
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
