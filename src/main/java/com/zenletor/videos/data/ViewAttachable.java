/*
 * Lets an object be attached to, and later detached from, a View.
 */
package com.zenletor.videos.data;

import android.view.View;

public interface ViewAttachable {
    void attachView(View view);

    void detachView(View view);
}
