/*
 * Shows a paged video feed for one category in a pull-to-refresh list, requesting 8 items at a
 * time from VideoRepository. Edge-scroll callbacks from the list drive two loading views. Dragging
 * grows a view up to 300, and releasing at full height starts a refresh from the top edge or a
 * next-page load from the bottom edge. Reaching the bottom also loads the next page. A shared
 * isLoading LiveData lets only one fetch start at a time, and the callback classes clear it before
 * they run their completion action.
 */
package com.zenletor.videos.data;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.video.jocker.home.view.BottomLoadingView;
import com.video.jocker.home.view.TopLoadingView;
import com.video.jocker.view.PullRefreshRecyclerView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VideoListFragment extends Fragment {

    /**
     * Handles a next-page result. A non-empty list is appended and advances page. isLoading is
     * then cleared and onDone runs. An empty result leaves page unchanged, so the next load asks
     * for the same page again.
     */
    final class LoadMoreCallback extends Lambda implements Function1 {
        final Function0<Unit> onDone;

        LoadMoreCallback(final Function0<Unit> onDone) {
            super(1);
            this.onDone = onDone;
        }

        public final void handleVideos(final List<VideoBean> newVideoInfoList) {
            if (!newVideoInfoList.isEmpty()) {
                VideoListFragment.this.page = VideoListFragment.this.page + 1;
                VideoListFragment.this.getHomeAdapter().append(newVideoInfoList);
            }
            VideoListFragment.this.getIsLoading().setValue(Boolean.FALSE);
            onDone.invoke();
        }

        @Override
        public Object invoke(final Object o) {
            // Function1 passes its argument as Object, so it is cast to the video list here.
            this.handleVideos((List<VideoBean>) o);
            return Unit.INSTANCE;
        }
    }

    /**
     * Handles a refresh result. It replaces the adapter contents, resets page to 0 and turns
     * recommend mode off, then clears isLoading and runs onDone.
     */
    final class RefreshCallback extends Lambda implements Function1 {
        final Function0<Unit> onDone;

        RefreshCallback(final Function0<Unit> onDone) {
            super(1);
            this.onDone = onDone;
        }

        public final void handleVideos(final List<VideoBean> newVideoInfoList) {
            VideoListFragment.this.page = 0;
            // From here on every fetch passes isRecommend false, even in the default category.
            VideoListFragment.this.isRecommend = false;
            VideoListFragment.this.getHomeAdapter().replace(newVideoInfoList);
            VideoListFragment.this.getIsLoading().setValue(Boolean.FALSE);
            onDone.invoke();
        }

        @Override
        public Object invoke(final Object o) {
            this.handleVideos((List<VideoBean>) o);
            return Unit.INSTANCE;
        }
    }

    /**
     * Tells updateLoadingHeight which edge's full flag to set.
     */
    public static enum ScrollEdge {
        TOP,
        BOTTOM;

        public static ScrollEdge[] allEdges() {
            return new ScrollEdge[]{TOP, BOTTOM};
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(final DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);

    /**
     * Sent with every fetch; the no-argument constructor keeps the default category.
     */
    public String category = "推荐";

    public FragmentVideoListBinding binding;

    /**
     * Drag heights of the top and bottom loading views, applied as layout-param heights. A value
     * of 1 means collapsed, and drags clamp these to 0..300.
     */
    public int topHeight = 1;
    public int bottomHeight = 1;
    /**
     * Set when a drag reaches 300. onRelease consumes one of these flags to start a load.
     */
    public boolean topLoadingFull;
    public boolean bottomLoadingFull;

    /**
     * True until the first onResume after view creation starts the initial refresh.
     */
    public boolean firstLoad = true;

    /**
     * Recommend mode is for the "推荐" category; the category constructor sets it for its own.
     */
    public boolean isRecommend = Intrinsics.areEqual(category, "推荐");

    /**
     * Set in onViewCreated; getHomeAdapter throws if it is read before then.
     */
    public VideoRecyclerAdapter homeAdapter;
    /**
     * Last page loaded. A refresh resets it to 0, and next-page requests ask for page + 1.
     */
    public int page;

    /**
     * Handed to both loading views. It is true while a fetch is in flight, and both load methods
     * check it before starting another.
     */
    public final MutableLiveData<Boolean> isLoading = new MutableLiveData<>(Boolean.FALSE);

    // Resets both pull heights and hides the loading views; the top view stays while a load is running.
    public final Runnable collapseLoadingRunnable;

    public VideoListFragment() {
        collapseLoadingRunnable = () -> {
            bottomHeight = 1;
            topHeight = 1;
            // The runnable is also posted with a delay, so the binding may be null after
            // onDestroyView; in that case only the heights are reset.
            FragmentVideoListBinding current = binding;
            if (current != null) {
                ViewGroup bottomLoadingView = current.bottomLoadingView;
                if (bottomLoadingView != null) {
                    bottomLoadingView.setVisibility(View.GONE);
                    setViewHeight(bottomLoadingView, 1);
                }
            }
            if (Intrinsics.areEqual(getIsLoading().getValue(), Boolean.TRUE)) {
                return;
            }
            current = binding;
            if (current != null) {
                ViewGroup topLoadingView = current.topLoadingView;
                if (topLoadingView != null) {
                    topLoadingView.setVisibility(View.GONE);
                    setViewHeight(topLoadingView, 1);
                }
            }
        };
    }

    public VideoListFragment(final String category) {
        this();
        this.category = category;
        // The field initializer compared against the default category, so it is recomputed here;
        // any other category gives false.
        this.isRecommend = Intrinsics.areEqual(category, "推荐");
    }

    /**
     * Does nothing when the view has no layout params.
     */
    public final void setViewHeight(final View view, final int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
        } else {
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Opens the top loading view at height 300 and starts a refresh whose completion hides it and
     * sets it back to 1. If a fetch is already running, refreshVideos starts nothing and the view
     * stays open.
     */
    public final void showTopLoadingAndRefresh() {
        if (this.binding == null) {
        } else {
            TopLoadingView topLoadingView = this.binding.topLoadingView;
            if (topLoadingView == null) {
            } else {
                topLoadingView.setVisibility(View.VISIBLE);
                setViewHeight(topLoadingView, 300);
                refreshVideos(new Function0<Unit>() {
                    final TopLoadingView view = topLoadingView;

                    @Override
                    public Unit invoke() {
                        this.view.setVisibility(View.GONE);
                        setViewHeight(this.view, 1);
                        return Unit.INSTANCE;
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Kept in a field so the listener callbacks and the collapse runnable can reach the views;
        // onDestroyView clears it.
        this.binding = FragmentVideoListBinding.inflate(inflater, container, false);
        return this.binding == null ? null : this.binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Later callbacks see null here and skip their view work.
        this.binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        PlayerManager.onPause();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume after onViewCreated starts the initial refresh. onViewCreated sets
        // firstLoad again, so a recreated view refreshes again.
        if (this.firstLoad) {
            showTopLoadingAndRefresh();
            this.firstLoad = false;
        }
    }

    public @Override
    void onViewCreated(final View view, final Bundle savedInstanceState) {
        FragmentActivity activity;
        super.onViewCreated(view, savedInstanceState);
        // Captured as a final local for the listener below.
        final FragmentVideoListBinding currentBinding = this.binding;
        if (currentBinding == null) {
        } else {
            activity = getActivity();
            // Without a host activity, no layout manager, adapter or listener is set up.
            if (activity == null) {
            } else {
                this.firstLoad = true;
                this.isLoading.setValue(false);
                currentBinding.recyclerView.setNestedScrollingEnabled(true);
                currentBinding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                // Each created view gets a new adapter, which replaces any earlier one.
                setHomeAdapter(new VideoRecyclerAdapter(activity));
                currentBinding.recyclerView.setAdapter(getHomeAdapter());
                currentBinding.bottomLoadingView.setIsLoadingLiveData(this.isLoading);
                currentBinding.topLoadingView.setIsLoadingLiveData(this.isLoading);
                currentBinding.recyclerView.setEdgeScrollListener(new PullRefreshRecyclerView.EdgeScrollListener() {
                    @Override
                    public void onNearBottom() {
                        // Skips while a fetch runs; loadNextPage also checks, but returning here
                        // avoids building a callback.
                        if (Intrinsics.areEqual(getIsLoading().getValue(), Boolean.TRUE)) {
                            return;
                        }
                        loadNextPage(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                // isLoading is already false when this runs, so the runnable hides
                                // both loading views.
                                collapseLoadingRunnable.run();
                                return Unit.INSTANCE;
                            }
                        });
                    }

                    @Override
                    public void onPullDown(float distance) {
                        // Cancels a pending collapse so the view is not shrunk during the drag.
                        HandlerUtils.removeCallbacks(collapseLoadingRunnable);
                        TopLoadingView topLoadingView = currentBinding.topLoadingView;
                        // The distance is truncated to int, added, then clamped. For example,
                        // topHeight 280 plus a 35.7 pull gives 315, which is clamped to 300 and
                        // marks the top view full.
                        topHeight = topHeight + (int) distance;
                        if (topHeight > 300) {
                            topHeight = 300;
                        } else if (topHeight < 0) {
                            topHeight = 0;
                        }
                        updateLoadingHeight(topLoadingView, topHeight, ScrollEdge.TOP);
                    }

                    @Override
                    public void onPullUp(float distance) {
                        HandlerUtils.removeCallbacks(collapseLoadingRunnable);
                        BottomLoadingView bottomLoadingView = currentBinding.bottomLoadingView;
                        // Same accumulation and 0..300 clamp as the top edge. For example, 50 plus
                        // a -80 pull gives -30, which is clamped to 0 and hides the view.
                        bottomHeight = bottomHeight + (int) distance;
                        if (bottomHeight > 300) {
                            bottomHeight = 300;
                        } else if (bottomHeight < 0) {
                            bottomHeight = 0;
                        }
                        updateLoadingHeight(bottomLoadingView, bottomHeight, ScrollEdge.BOTTOM);
                    }

                    @Override
                    public void onRelease() {
                        // During a fetch, release leaves both views as they are.
                        if (Intrinsics.areEqual(getIsLoading().getValue(), Boolean.TRUE)) {
                            return;
                        }
                        // The collapse is posted 300 ms ahead in case no load starts. If one does
                        // start, the runnable hides only the bottom view while isLoading is true,
                        // and onDone collapses both after the result arrives.
                        HandlerUtils.postDelayed(collapseLoadingRunnable, 300L);
                        Function0<Unit> onDone = new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                collapseLoadingRunnable.run();
                                return Unit.INSTANCE;
                            }
                        };
                        // Bottom wins when both flags are set. Each flag is cleared before use, so
                        // one release starts at most one load.
                        if (bottomLoadingFull) {
                            bottomLoadingFull = false;
                            loadNextPage(onDone);
                        } else if (topLoadingFull) {
                            topLoadingFull = false;
                            refreshVideos(onDone);
                        }
                    }
                });
            }
        }
    }

    public final VideoRecyclerAdapter getHomeAdapter() {
        if (this.homeAdapter == null) {
            // Throws UninitializedPropertyAccessException when called before onViewCreated has set
            // the adapter.
            Intrinsics.throwUninitializedPropertyAccessException("recyclerHomeAdapter");
        }
        return this.homeAdapter;
    }

    public final MutableLiveData<Boolean> getIsLoading() {
        return this.isLoading;
    }

    /**
     * Maps a drag height onto the view. A height of at most 1 hides it at 1, 2..299 shows it at
     * that height, and 300 or more shows it at 300 and marks the edge full. Any height below 300
     * clears that edge's flag, so pulling back before release cancels the load.
     */
    public final void updateLoadingHeight(final View view, final int loadingHeight, final ScrollEdge edge) {
        boolean full = false;
        if (loadingHeight <= 1) {
            view.setVisibility(View.GONE);
            setViewHeight(view, 1);
        } else {
            view.setVisibility(View.VISIBLE);
            if (loadingHeight < 300) {
                setViewHeight(view, loadingHeight);
            } else {
                setViewHeight(view, 300);
                full = true;
            }
        }
        switch (edge) {
            case TOP:
                this.topLoadingFull = full;
                break;
            case BOTTOM:
                this.bottomLoadingFull = full;
                break;
            default:
                break;
        }
    }

    public final void loadNextPage(final Function0<Unit> onDone) {
        if (!Intrinsics.areEqual(this.isLoading.getValue(), Boolean.TRUE)) {
            this.isLoading.setValue(true);
            // Asks for 8 items of page + 1 with the fourth argument false, where refreshVideos
            // passes true. For example, after a refresh and two successful loads page is 2, so
            // page 3 is requested.
            VideoRepository.INSTANCE.fetchPage(category, 8, page + 1, false, isRecommend, new LoadMoreCallback(onDone));
        }
    }

    public final void refreshVideos(final Function0<Unit> onDone) {
        if (Intrinsics.areEqual(this.isLoading.getValue(), Boolean.TRUE)) {
        } else {
            this.isLoading.setValue(true);
            // Always asks for page 0. RefreshCallback then sets page to 0, so the next load asks
            // for page 1.
            VideoRepository.INSTANCE.fetchPage(category, 8, 0, true, isRecommend, new RefreshCallback(onDone));
        }
    }

    public final void setHomeAdapter(final VideoRecyclerAdapter videoRecyclerAdapter) {
        this.homeAdapter = videoRecyclerAdapter;
    }
}
