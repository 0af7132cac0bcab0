/*
 * Inflates a bottom_tab_view and keeps its icon and title views as fields.
 */
package com.zenletor.videos.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of the bottom_tab_view layout.
 */
public final class BottomTabViewBinding {
    public final ViewGroup rootView;
    public final ImageView icon;
    public final TextView title;

    public BottomTabViewBinding(View rootView) {
        this.rootView = (ViewGroup) rootView;
        this.icon = rootView.findViewById(R.id.icon);
        this.title = rootView.findViewById(R.id.title);
    }

    /**
     * When attachToParent is true, LayoutInflater returns parent rather than the new view, so
     * rootView is the parent and the lookups search its whole subtree.
     */
    public static BottomTabViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new BottomTabViewBinding(inflater.inflate(R.layout.bottom_tab_view, parent, attachToParent));
    }

    public ViewGroup getRoot() {
        return rootView;
    }
}
