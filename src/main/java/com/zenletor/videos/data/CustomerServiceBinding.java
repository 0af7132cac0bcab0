/*
 * Inflates the customer_service layout, whose root is a WebView, and keeps that web view for the
 * caller.
 */
package com.zenletor.videos.data;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

/**
 * Holds the views of the customer_service layout.
 */
public final class CustomerServiceBinding {
    public final WebView rootView;
    public final WebView webView;

    public CustomerServiceBinding(View rootView) {
        this.rootView = (WebView) rootView;
        // findViewById checks the root itself first, so if the root carries the webView id, both
        // fields refer to one view.
        this.webView = rootView.findViewById(R.id.webView);
    }

    public static CustomerServiceBinding inflate(LayoutInflater inflater) {
        return new CustomerServiceBinding(inflater.inflate(R.layout.customer_service, null, false));
    }

    public WebView getRoot() {
        return rootView;
    }
}
