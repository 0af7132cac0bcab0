/*
 * Wraps an activity_detail view tree and looks up its recycler view, its title and account text
 * views, and its avatar image once, so screen code reads them as fields. It is built from an
 * already inflated root or through inflate. getRoot hands back the root to be set as the content
 * view.
 */
package com.zenletor.videos.data;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of the activity_detail layout.
 */
public final class ActivityDetailBinding {
    public final ConstraintLayout rootView;
    public final RecyclerView recyclerView;
    public final TextView titleTextView;
    public final TextView accountTextView;
    public final ImageView avatarImageView;

    public ActivityDetailBinding(View rootView) {
        this.rootView = (ConstraintLayout) rootView;
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.titleTextView = rootView.findViewById(R.id.titleTextView);
        this.accountTextView = rootView.findViewById(R.id.accountTextView);
        this.avatarImageView = rootView.findViewById(R.id.avatarImageView);
    }

    public static ActivityDetailBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root's layout params are not generated here, and the caller
        // attaches the root itself.
        return new ActivityDetailBinding(inflater.inflate(R.layout.activity_detail, null, false));
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
