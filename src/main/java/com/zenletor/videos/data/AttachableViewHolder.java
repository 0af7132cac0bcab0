/*
 * A ViewHolderBase whose attachView and detachView add and remove a view in the inherited
 * container; obtain casts whatever holder ViewHolderBase.fromGroup returns for a decor group.
 */
package com.zenletor.videos.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AttachableViewHolder extends ViewHolderBase
        implements ViewAttachable
{
    public AttachableViewHolder(Context context, ViewGroup decorViews, View mainView) {
        super(context, decorViews, mainView);
    }

    public static AttachableViewHolder obtain(final ViewGroup decorViews) {
        return (AttachableViewHolder)ViewHolderBase.fromGroup(decorViews);
    }


    @Override
    public void attachView(View view) {
        container.add(view);
    }

    @Override
    public void detachView(View view) {
        container.remove(view);
    }
}
