/*
 * Finds each view of the fragment_me layout once and keeps it in a final field, so callers reach
 * views without repeated lookups. inflate builds the layout and hands its root to bind. bind
 * searches that root for each required id in a fixed order and either builds the binding or
 * throws. The exception names the first id that could not be found.
 */
package com.zenletor.videos.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of the fragment_me layout; the four row fields wrap included layouts through
 * RefreshLayoutBinding.
 */
public final class FragmentMeBinding {

    /**
     * bind casts the view it is given to ConstraintLayout, so it must receive the root of this
     * layout; any other view type throws ClassCastException.
     */
    public final ConstraintLayout rootView;

    public final AppCompatImageView avatarImageView;

    public final ConstraintLayout historyContentLayout;

    public final RefreshLayoutBinding historyItem;

    public final RecyclerView historyRecyclerView;

    public final AppCompatTextView noHistoryTextView;

    public final RefreshLayoutBinding privacyPolicyItem;

    public final RefreshLayoutBinding supportStaffItem;

    public final RefreshLayoutBinding termOfServiceItem;

    public final AppCompatTextView welcomeTextView;

    /**
     * Stores the views exactly as given, with no lookups or checks, so a caller other than bind
     * must supply non-null views itself.
     */
    public FragmentMeBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView avatarImageView,
            @NonNull ConstraintLayout historyContentLayout, @NonNull RefreshLayoutBinding historyItemBinding,
            @NonNull RecyclerView historyRecyclerView, @NonNull AppCompatTextView noHistoryTextView,
            @NonNull RefreshLayoutBinding privacyPolicyItemBinding, @NonNull RefreshLayoutBinding supportStaffItemBinding,
            @NonNull RefreshLayoutBinding termOfServiceItemBinding,
            @NonNull AppCompatTextView welcomeTextView) {
        this.rootView = rootView;
        this.avatarImageView = avatarImageView;
        this.historyContentLayout = historyContentLayout;
        historyItem = historyItemBinding;
        this.historyRecyclerView = historyRecyclerView;
        this.noHistoryTextView = noHistoryTextView;
        privacyPolicyItem = privacyPolicyItemBinding;
        supportStaffItem = supportStaffItemBinding;
        termOfServiceItem = termOfServiceItemBinding;
        this.welcomeTextView = welcomeTextView;
    }

    @NonNull
    public static FragmentMeBinding bind(@NonNull View view) {
        // Each lookup writes its id into id before searching, so when a check fails the throw at
        // the end reports that id.
        int id = R.id.avatarImageView;
        AppCompatImageView avatarImageView = view.findViewById(id);
        if (avatarImageView != null) {
            id = R.id.historyContentLayout;
            ConstraintLayout historyContentLayout = view.findViewById(id);
            View historyItemView;
            // Because && short-circuits, the assignment inside the condition runs only when
            // historyContentLayout is non-null. If that layout is missing, id still holds
            // R.id.historyContentLayout for the error message.
            if (historyContentLayout != null && (historyItemView = view.findViewById((id = R.id.historyItem))) != null) {
                // Each included row is bound as soon as it is found, before the later views are
                // checked; a view missing further down still ends in the throw.
                RefreshLayoutBinding historyItemBinding = RefreshLayoutBinding.bind(historyItemView);
                id = R.id.historyRecyclerView;
                RecyclerView historyRecyclerView = view.findViewById(id);
                if (historyRecyclerView != null) {
                    id = R.id.noHistoryTextView;
                    AppCompatTextView noHistoryTextView = view.findViewById(id);
                    View privacyPolicyItemView;
                    // Uses the same short-circuit pattern: if noHistoryTextView is null, id
                    // remains R.id.noHistoryTextView rather than the next id.
                    if (noHistoryTextView != null && (privacyPolicyItemView = view.findViewById(
                            (id = R.id.privacyPolityItem))) != null) {
                        RefreshLayoutBinding privacyPolicyItemBinding = RefreshLayoutBinding.bind(privacyPolicyItemView);
                        id = R.id.supportStaffItem;
                        View supportStaffItemView;
                        if ((supportStaffItemView = view.findViewById(id)) != null) {
                            RefreshLayoutBinding supportStaffItemBinding = RefreshLayoutBinding.bind(supportStaffItemView);
                            id = R.id.termOfServiceItem;
                            View termOfServiceItemView;
                            if ((termOfServiceItemView = view.findViewById(id)) != null) {
                                RefreshLayoutBinding termOfServiceItemBinding = RefreshLayoutBinding.bind(termOfServiceItemView);
                                id = R.id.welcomeTextView;
                                AppCompatTextView welcomeTextView = view.findViewById(id);
                                if (welcomeTextView != null) {
                                    // Reached only when all nine looked-up views were found.
                                    return new FragmentMeBinding((ConstraintLayout) view,
                                            avatarImageView, historyContentLayout, historyItemBinding, historyRecyclerView,
                                            noHistoryTextView, privacyPolicyItemBinding, supportStaffItemBinding,
                                            termOfServiceItemBinding, welcomeTextView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the first view that could not be found
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while not attaching still lets the inflater build the root's layout
        // params from parent, whenever parent is non-null.
        View root = inflater.inflate(R.layout.fragment_me, parent, false);
        // Attaching by hand keeps the returned view the layout root; attachToParent true with a null
        // parent throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the root is attached, so a missing view throws even though the root has
        // already been added to parent.
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
