package com.zenletor.videos.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the views kept with a group of decor views, and is found again through that group.
 */
public class ViewHolderBase {
    public final Context context;
    public final ViewGroup decorViews;
    public final View mainView;
    public final List<View> container = new ArrayList<>();

    public ViewHolderBase(Context context, ViewGroup decorViews, View mainView) {
        this.context = context;
        this.decorViews = decorViews;
        this.mainView = mainView;
        // The holder stores itself as the group's tag, replacing any earlier tag; fromGroup reads
        // it back.
        decorViews.setTag(this);
    }

    public static ViewHolderBase fromGroup(ViewGroup decorViews) {
        // This returns null if no holder was ever set, and throws ClassCastException if the tag
        // was later replaced with something else.
        return (ViewHolderBase) decorViews.getTag();
    }
}
