/*
 * A bottom-navigation tab that holds an inflated icon-and-title layout and two drawables, and
 * switches between a selected and an unselected look. The five-argument constructor loads both
 * drawables, inflates the layout into this view, sets the title, applies the unselected look and
 * sets the tag. select() shows the selected icon and title color, and deselect() shows the
 * unselected ones. The two attribute-set constructors load no drawables and inflate no layout, so
 * binding stays null and select and deselect change nothing.
 */
package com.video.jocker.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenletor.videos.data.BottomTabViewBinding;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.zenletor.videos.data.R;

public final class BottomTabView extends RelativeLayout {
    public static final BottomTabViewCompanion Companion = new BottomTabViewCompanion(null);
    /**
     * Loaded once in the constructor; if ContextCompat returns null, select() clears the icon
     * instead of showing one.
     */
    public Drawable selectedIcon;
    public Drawable unselectedIcon;
    /**
     * Null whenever one of the attribute-set constructors was used; every reader checks it before
     * use.
     */
    public BottomTabViewBinding binding;

    public BottomTabView(Context context, String tabTitle, int selectedIconRes, int unselectedIconRes, String viewTag) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(tabTitle, "tabTitle");
        Intrinsics.checkNotNullParameter(viewTag, "viewTag");
        this.selectedIcon = ContextCompat.getDrawable(context, selectedIconRes);
        this.unselectedIcon = ContextCompat.getDrawable(context, unselectedIconRes);
        // attachToRoot is true, so the inflated layout becomes a child of this RelativeLayout.
        BottomTabViewBinding inflate = BottomTabViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        this.binding = inflate;
        // The title is only set when both the binding and its title view exist.
        TextView textView = inflate == null ? null : inflate.title;
        if (textView != null) {
            textView.setText(tabTitle);
        }
        // Tabs start out in the unselected look.
        deselect();
        // The tag is the string the caller passes, "TAG_HOME" or "TAG_ME" in MainActivity.
        setTag(viewTag);
    }

    /**
     * The icon and the title color are changed separately, and each change is skipped if its view
     * is missing.
     */
    public final void select() {
        ImageView imageView;
        TextView textView;
        BottomTabViewBinding bottomTabViewBinding = this.binding;
        if (!(bottomTabViewBinding == null || (imageView = bottomTabViewBinding.icon) == null)) {
            imageView.setImageDrawable(this.selectedIcon);
        }
        BottomTabViewBinding bottomTabViewBinding2 = this.binding;
        if (!(bottomTabViewBinding2 == null || (textView = bottomTabViewBinding2.title) == null)) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.bottom_tab_selected_color));
        }
    }

    /**
     * Mirrors select() with the unselected drawable and color; the constructor calls it so each
     * tab starts unselected.
     */
    public final void deselect() {
        ImageView imageView;
        TextView textView;
        BottomTabViewBinding bottomTabViewBinding = this.binding;
        if (!(bottomTabViewBinding == null || (imageView = bottomTabViewBinding.icon) == null)) {
            imageView.setImageDrawable(this.unselectedIcon);
        }
        BottomTabViewBinding bottomTabViewBinding2 = this.binding;
        if (!(bottomTabViewBinding2 == null || (textView = bottomTabViewBinding2.title) == null)) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.bottom_tab_unselected_color));
        }
    }

    /**
     * Creates no binding or drawables, so a tab built this way never changes its look.
     */
    public BottomTabView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public BottomTabView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public static final class BottomTabViewCompanion {
        public BottomTabViewCompanion() {
        }

        public BottomTabViewCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
