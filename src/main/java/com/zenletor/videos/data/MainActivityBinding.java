/*
 * Wraps an inflated main_activity view tree and looks up its pager and tab strip once, so callers
 * reach them as fields. inflate builds the tree with no parent, and the constructor casts the root
 * to LinearLayout.
 */
package com.zenletor.videos.data;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of the main_activity layout.
 */
public final class MainActivityBinding {
    public final LinearLayout rootView;
    public final ViewPager viewPager;
    public final TabLayout tabLayout;

    public MainActivityBinding(View rootView) {
        // A layout whose root is not a LinearLayout throws ClassCastException here.
        this.rootView = (LinearLayout) rootView;
        this.viewPager = rootView.findViewById(R.id.viewPager);
        this.tabLayout = rootView.findViewById(R.id.tabLayout);
    }

    public static MainActivityBinding inflate(LayoutInflater inflater) {
        return new MainActivityBinding(inflater.inflate(R.layout.main_activity, null, false));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
