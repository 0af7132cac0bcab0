/*
 * Wraps a view_bottom_loading root that is already inflated and resolves its loading text view.
 */
package com.zenletor.videos.data;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds the views of the view_bottom_loading layout.
 */
public final class BottomLoadingViewBinding {
    public final ViewGroup rootView;
    public final TextView loadingText;

    public BottomLoadingViewBinding(View rootView) {
        this.rootView = (ViewGroup) rootView;
        this.loadingText = rootView.findViewById(R.id.loadingText);
    }

    /**
     * Does not inflate: the view must already carry the layout, and its root must be a ViewGroup.
     */
    public static BottomLoadingViewBinding bind(View view) {
        return new BottomLoadingViewBinding(view);
    }

    public ViewGroup getRoot() {
        return rootView;
    }
}
