/*
 * Wraps an activity_enter view tree and resolves, in one pass, its agree and exit buttons, the
 * policy card and its container, and the privacy policy and terms text views. Build it with
 * inflate or from an inflated root, then show getRoot.
 */
package com.zenletor.videos.data;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of the activity_enter layout.
 */
public final class ActivityEnterBinding {
    public final FrameLayout rootView;
    public final TextView btnAgree;
    public final TextView btnExit;
    public final LinearLayout policyCard;
    public final TextView tvPrivacyPolicy;
    public final TextView tvTermsOfService;
    public final FrameLayout policyLayout;

    public ActivityEnterBinding(View rootView) {
        // The layout's root must be a FrameLayout; any other root type fails here with a
        // ClassCastException before any lookup runs.
        this.rootView = (FrameLayout) rootView;
        this.btnAgree = rootView.findViewById(R.id.btnAgree);
        this.btnExit = rootView.findViewById(R.id.btnExit);
        this.policyCard = rootView.findViewById(R.id.policyCard);
        this.tvPrivacyPolicy = rootView.findViewById(R.id.tvPrivacyPolicy);
        this.tvTermsOfService = rootView.findViewById(R.id.tvTermsOfService);
        this.policyLayout = rootView.findViewById(R.id.policyLayout);
    }

    public static ActivityEnterBinding inflate(LayoutInflater inflater) {
        return new ActivityEnterBinding(inflater.inflate(R.layout.activity_enter, null, false));
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
