/*
 * Holds a row layout's root view together with its icon, label and background children. bind
 * builds it from an inflated root by looking up each child by ID, and throws a
 * NullPointerException naming the first one not found.
 */
package com.zenletor.videos.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class RefreshLayoutBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView ivRefresh;

    @NonNull
    public final TextView tvRefresh;

    @NonNull
    public final View viewBackground;

    public RefreshLayoutBinding(@NonNull View rootView,
                                @NonNull ImageView ivRefresh,
                                @NonNull TextView tvRefresh,
                                @NonNull View viewBackground) {
        this.rootView = rootView;
        this.ivRefresh = ivRefresh;
        this.tvRefresh = tvRefresh;
        this.viewBackground = viewBackground;
    }

    @NonNull
    public static RefreshLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block checks the children in the order icon, label, background. Each miss
        // records its ID and breaks out, while success returns from inside.
        missingId:
        {
            ImageView ivRefresh = rootView.findViewById(R.id.ivRefresh);
            if (ivRefresh != null) {
                TextView tvRefresh = rootView.findViewById(R.id.tvRefresh);
                if (tvRefresh != null) {
                    View viewBackground = rootView.findViewById(R.id.viewBackground);
                    if (viewBackground != null) {
                        return new RefreshLayoutBinding(rootView, ivRefresh, tvRefresh, viewBackground);
                    }
                    id = R.id.viewBackground;
                    break missingId;
                }
                id = R.id.tvRefresh;
                break missingId;
            }
            id = R.id.ivRefresh;
        }
        // The ID is turned into its resource name so the message shows which view is absent, for
        // example the label when only it is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }
}
