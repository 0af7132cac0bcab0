/*
 * Binds a view_top_loading view that is already inflated, keeping its root as a ViewGroup and its
 * loading text as a field. Unlike the inflate-based bindings, bind inflates nothing.
 */
package com.zenletor.videos.data;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds the views of the view_top_loading layout.
 */
public final class TopLoadingViewBinding {
    public final ViewGroup rootView;
    public final TextView loadingText;

    public TopLoadingViewBinding(View rootView) {
        this.rootView = (ViewGroup) rootView;
        this.loadingText = rootView.findViewById(R.id.loadingText);
    }

    public static TopLoadingViewBinding bind(View view) {
        return new TopLoadingViewBinding(view);
    }

    public ViewGroup getRoot() {
        return rootView;
    }
}
