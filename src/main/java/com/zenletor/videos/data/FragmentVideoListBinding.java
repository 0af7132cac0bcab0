/*
 * Inflates fragment_video_list and resolves its pull-to-refresh recycler view and its top and
 * bottom loading views once, so list code reaches them as fields. getRoot returns the LinearLayout
 * root.
 */
package com.zenletor.videos.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.video.jocker.home.view.BottomLoadingView;
import com.video.jocker.home.view.TopLoadingView;
import com.video.jocker.view.PullRefreshRecyclerView;

/**
 * Holds the views of the fragment_video_list layout.
 */
public final class FragmentVideoListBinding {
    public final LinearLayout rootView;
    public final PullRefreshRecyclerView recyclerView;
    public final TopLoadingView topLoadingView;
    public final BottomLoadingView bottomLoadingView;

    public FragmentVideoListBinding(View rootView) {
        this.rootView = (LinearLayout) rootView;
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.topLoadingView = rootView.findViewById(R.id.topLoadingView);
        this.bottomLoadingView = rootView.findViewById(R.id.bottomLoadingView);
    }

    /**
     * When attachToParent is true, LayoutInflater returns parent itself, so the LinearLayout cast
     * and the lookups then apply to parent.
     */
    public static FragmentVideoListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentVideoListBinding(inflater.inflate(R.layout.fragment_video_list, parent, attachToParent));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
