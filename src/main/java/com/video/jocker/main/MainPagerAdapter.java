/*
 * Pager adapter that serves pages straight from a fragment list passed in by the caller. The page
 * count is the list size, and each position returns the fragment stored at that index, so the
 * order of the list sets the page order.
 */
package com.video.jocker.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    public final ArrayList<Fragment> fragmentList;

    public MainPagerAdapter(ArrayList<Fragment> fragmentList, FragmentManager fragmentManager) {
        // Only the visible page reaches resumed.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list reference is stored as given, so later changes to the caller's list change what
        // the adapter serves.
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0..size-1 makes ArrayList.get throw IndexOutOfBoundsException.
        Fragment fragment = this.fragmentList.get(position);
        Intrinsics.checkNotNullExpressionValue(fragment, "fragmentList[position]");
        return fragment;
    }

    @Override
    public int getCount() {
        return this.fragmentList.size();
    }
}
