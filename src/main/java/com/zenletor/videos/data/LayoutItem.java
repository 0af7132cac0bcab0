/*
 * Holds public, mutable layout settings for one item: type, id, margins and padding, weight,
 * aspect ratio, scale, gravity, size limits, title, flags, style, position, group and tags.
 * Subclasses supply the preferred width, height, depth and scale.
 */
package com.zenletor.videos.data;

import android.util.SparseArray;

public abstract class LayoutItem {

    public int layoutType;
    public long id;

    public int marginLeft = 0;

    public float weight = -1.0f;

    public int marginTop = 0;

    public int paddingTop = 0;
    public byte visibility = 0;

    public float aspectRatio = -1.0f;

    public float scale = -1.0f;

    public int gravity = 0;

    public int minWidth = 0;
    public int minHeight = 0;

    public int maxLines = -1;

    public CharSequence title;
    public int flags = 0;

    public int defaultStyle = ItemStyle.DEFAULT;
    public int position = -1;
    public int offset = 0;
    public int groupId = -1;
    /**
     * Created per item, so tags are never shared between instances.
     */
    public SparseArray<Object> tags = new SparseArray<>();

    public int selectedIndex = 0;

    public abstract float getPreferredWidth();

    public abstract float getPreferredHeight();

    public abstract float getPreferredDepth();

    public abstract float getPreferredScale();


    public long getId() {
        return id;
    }
}
