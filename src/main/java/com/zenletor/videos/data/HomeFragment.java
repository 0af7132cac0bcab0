/*
 * Builds a bare FrameLayout as its view and, on first creation, adds a VideoListFragment into it
 * as a child fragment.
 */
package com.zenletor.videos.data;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * The home tab: shows the video list.
 */
public final class HomeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // The id gives the child transaction a container to find; without it, the add has no view
        // to place the list in.
        frame.setId(R.id.homeContainer);
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a recreation, the child fragment manager restores the existing list itself, so
        // adding again would stack a second one.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.homeContainer, new VideoListFragment()).commit();
        }
    }
}
