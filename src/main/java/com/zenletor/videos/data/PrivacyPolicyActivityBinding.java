/*
 * Inflates privacy_policy_activity without a parent. It keeps the back button, web view, error
 * panel and reload button as fields, so an activity looks each one up only once. The constructor
 * casts the root to FrameLayout.
 */
package com.zenletor.videos.data;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of the privacy_policy_activity layout.
 */
public final class PrivacyPolicyActivityBinding {
    public final FrameLayout rootView;
    public final TextView backButton;
    public final WebView webView;
    public final LinearLayout errorView;
    public final TextView reloadButton;

    public PrivacyPolicyActivityBinding(View rootView) {
        // A layout whose root is not a FrameLayout fails here with ClassCastException.
        this.rootView = (FrameLayout) rootView;
        this.backButton = rootView.findViewById(R.id.backButton);
        this.webView = rootView.findViewById(R.id.webView);
        this.errorView = rootView.findViewById(R.id.errorView);
        this.reloadButton = rootView.findViewById(R.id.reloadButton);
    }

    public static PrivacyPolicyActivityBinding inflate(LayoutInflater inflater) {
        return new PrivacyPolicyActivityBinding(inflater.inflate(R.layout.privacy_policy_activity, null, false));
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
