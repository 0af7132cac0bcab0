/*
 * Inflates history_activity and resolves its back button, empty view and recycler view so the
 * history screen reaches them as fields. The root must be a FrameLayout.
 */
package com.zenletor.videos.data;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of the history_activity layout.
 */
public final class HistoryActivityBinding {
    public final FrameLayout rootView;
    public final TextView backButton;
    public final TextView emptyView;
    public final RecyclerView recyclerView;

    public HistoryActivityBinding(View rootView) {
        this.rootView = (FrameLayout) rootView;
        // Each lookup returns null if the layout lacks that id, and the failure only shows when
        // the field is used.
        this.backButton = rootView.findViewById(R.id.backButton);
        this.emptyView = rootView.findViewById(R.id.emptyView);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    public static HistoryActivityBinding inflate(LayoutInflater inflater) {
        return new HistoryActivityBinding(inflater.inflate(R.layout.history_activity, null, false));
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
