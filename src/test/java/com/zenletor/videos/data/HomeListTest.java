/*
 * Drives the home video list under Robolectric, covering its pull-to-refresh and pull-to-load-more
 * edges, the video row views, and the video repository's paging and play history. List tests build
 * MainActivity, take the first pager page's first child fragment and push synthetic touch streams
 * through drag. They then advance the main looper with ShadowLooper so repository callbacks run
 * before the asserts. The repository is a shared singleton, so likes and plays made earlier in a
 * test remain visible to later calls in it.
 */
package com.zenletor.videos.data;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.video.jocker.main.MainActivity;
import com.video.jocker.main.MainPagerAdapter;
import com.video.jocker.video.LandLayoutVideo;
import com.video.jocker.view.PullRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeListTest {
    @Test
    public void homeListLoadsFirstPageRefreshesOnPullDownAndLoadsMoreOnPullUp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home page is the pager adapter's item 0, and the video list is that page's first
        // child fragment.
        HomeFragment home = (HomeFragment) ((MainPagerAdapter) activity.binding.viewPager.getAdapter()).getItem(0);
        VideoListFragment list = (VideoListFragment) home.getChildFragmentManager().getFragments().get(0);
        FragmentVideoListBinding binding = list.binding;
        // Idling the looper delivers the first page, which holds 8 videos.
        ShadowLooper.idleMainLooper();
        assertEquals(8, list.getHomeAdapter().getItemCount());
        assertEquals(View.GONE, binding.topLoadingView.getVisibility());
        // Before any pull the top loading view is hidden and already shows its idle label.
        assertEquals("松开加载", binding.topLoadingView.getBinding().loadingText.getText().toString());

        PullRefreshRecyclerView recycler = binding.recyclerView;
        recycler.scrollToPosition(7);
        ShadowLooper.idleMainLooper();
        // A 400 px upward drag at the end of the list fills the bottom loading view to its 300 px
        // maximum and switches it to the loading label, starting a next-page load.
        drag(recycler, 1000, 990, 600);
        assertEquals(300, binding.bottomLoadingView.getLayoutParams().height);
        assertEquals("加载中…", binding.bottomLoadingView.getBinding().loadingText.getText().toString());
        // Once the load answers, 8 more rows are appended, page becomes 1 and the bottom view
        // hides again.
        ShadowLooper.idleMainLooper();
        assertEquals(16, list.getHomeAdapter().getItemCount());
        assertEquals(1, list.page);
        assertEquals(View.GONE, binding.bottomLoadingView.getVisibility());

        recycler.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // A 200 px pull down from the top leaves the top view at 191 px, short of full, so the
        // release starts nothing.
        drag(recycler, 100, 110, 300);
        assertEquals(191, binding.topLoadingView.getLayoutParams().height);
        assertFalse(list.topLoadingFull);
        // Pulling to 420 fills the top view to 300 px and starts a refresh on release.
        drag(recycler, 100, 110, 420);
        assertEquals(300, binding.topLoadingView.getLayoutParams().height);
        assertEquals("加载中…", binding.topLoadingView.getBinding().loadingText.getText().toString());
        // The refresh replaces the rows with the first page again: 8 rows, page back to 0,
        // isRecommend false.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, binding.topLoadingView.getVisibility());
        assertEquals(8, list.getHomeAdapter().getItemCount());
        assertEquals(0, list.page);
        assertFalse(list.isRecommend);

        // Scrolls in 20 px steps until a load starts on its own; the 200-step cap keeps a missing
        // trigger from looping forever.
        for (int i = 0; i < 200 && !list.getIsLoading().getValue(); i++) {
            recycler.scrollBy(0, 20);
        }
        // The automatic load begins when the last visible row reaches position 5 of the 8.
        assertEquals(5, ((LinearLayoutManager) recycler.getLayoutManager()).findLastVisibleItemPosition());
        ShadowLooper.idleMainLooper();
        assertEquals(16, list.getHomeAdapter().getItemCount());
    }

    @Test
    public void pullHeightsAreClampedAndOnlyAFullEdgeStartsALoad() {
        VideoListFragment list = startedList();
        View top = list.binding.topLoadingView;
        // updateLoadingHeight sets the height directly: 150 shows the view without reaching full,
        // 300 marks it full, and 1 hides it and clears the flag.
        list.updateLoadingHeight(top, 150, VideoListFragment.ScrollEdge.TOP);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(150, top.getLayoutParams().height);
        assertFalse(list.topLoadingFull);
        list.updateLoadingHeight(top, 300, VideoListFragment.ScrollEdge.TOP);
        assertTrue(list.topLoadingFull);
        list.updateLoadingHeight(top, 1, VideoListFragment.ScrollEdge.TOP);
        assertEquals(View.GONE, top.getVisibility());
        assertFalse(list.topLoadingFull);

        list.binding.recyclerView.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // Pulling to 900 and then back to the start leaves no pull height, so the release starts
        // no load; only where the finger ends counts.
        drag(list.binding.recyclerView, 100, 110, 900, 100);
        assertEquals(0, list.topHeight);
        assertFalse(list.getIsLoading().getValue());

        // At the top a drag up scrolls the list, and a list shorter than the screen pulls down.
        drag(list.binding.recyclerView, 400, 390, 100);
        assertEquals(284, list.binding.recyclerView.computeVerticalScrollOffset());
        // With a single video the list is shorter than the screen, so a downward drag now opens
        // the top view, here to 90 px.
        list.getHomeAdapter().replace(List.of(video("v1")));
        ShadowLooper.idleMainLooper();
        drag(list.binding.recyclerView, 100, 110, 200);
        assertEquals(90, list.topHeight);
    }

    @Test
    public void onlyOneFetchRunsAtATimeAndAnEmptyPageKeepsThePageNumber() {
        VideoListFragment list = startedList();
        List<String> done = new ArrayList<>();
        // While the first fetch runs, the second next-page call and the refresh are ignored, so
        // only the first callback ever fires.
        list.loadNextPage(() -> {
            done.add("first");
            return Unit.INSTANCE;
        });
        list.loadNextPage(() -> {
            done.add("second");
            return Unit.INSTANCE;
        });
        list.refreshVideos(() -> {
            done.add("refresh");
            return Unit.INSTANCE;
        });
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("first"), done);
        // Page 2 brings the last 4 of the 20 videos, giving 20 rows; the two calls after it get
        // empty pages, and page stays 2 instead of advancing.
        for (int i = 0; i < 3; i++) {
            list.loadNextPage(() -> Unit.INSTANCE);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.page);
        assertEquals(20, list.getHomeAdapter().getItemCount());
    }

    @Test
    public void rowShowsItsVideoTogglesLikesAndReportsPlays() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoViewHolder holder = row(activity, video("v2"));
        VideoBean bean = holder.getVideoBean();
        assertEquals(bean.getAuthor().getName(), holder.getAuthorNameText().getText().toString());
        assertEquals(bean.getDuration(), holder.getVideoLengthText().getText().toString());
        // The v2 fixture has 8800 views and 120 likes, both below the shortening threshold, so
        // they show as plain numbers.
        assertEquals("8800", holder.getVideoViewsCountText().getText().toString());
        assertEquals("120", holder.getLikeCountText().getText().toString());

        // Liking adds one to the shown count; re-initializing the repository and reloading v2
        // shows the like was stored, not just drawn.
        holder.getLikeIcon().performClick();
        assertEquals("121", holder.getLikeCountText().getText().toString());
        VideoRepository.INSTANCE.initialize();
        assertTrue(video("v2").isLiked());

        // Starting playback hides the length and view-count overlays and puts v2 at the head of
        // the play history.
        holder.getPlayer().startPlayLogic();
        assertEquals(View.GONE, holder.getVideoLengthText().getVisibility());
        assertEquals(View.GONE, holder.getVideoViewsCountText().getVisibility());
        assertEquals("v2", VideoRepository.INSTANCE.getHistoryList().get(0).getId());
        // Starting v1 in a second row moves it to the head; pausing v2's player afterwards does
        // not bring v2 back in front.
        row(activity, video("v1")).getPlayer().startPlayLogic();
        holder.getPlayer().onVideoPause();
        assertEquals("v1", VideoRepository.INSTANCE.getHistoryList().get(0).getId());
    }

    @Test
    public void countsAreShortenedAtTheirBoundaries() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoViewHolder holder = row(activity, video("v1"));
        // Up to 10000 a count shows as is; above it, it is shown in units of ten thousand with two
        // decimals cut rather than rounded (123456 gives 12.34, 999999 gives 99.99), and above a
        // million it is capped with a plus.
        long[] views = {10000, 10001, 123456, 999999, 1000000, 1000001};
        String[] shown = {"10000", "1万", "12.34万", "99.99万", "100万", "100万+"};
        for (int i = 0; i < views.length; i++) {
            VideoBean bean = video("v1");
            bean.viewCount = views[i];
            holder.updateViewCount(bean);
            assertEquals(shown[i], holder.getVideoViewsCountText().getText().toString());
        }
        VideoBean bean = video("v1");
        // The liked flag adds one to the shown like count, so 9999 shows 10000; a stored 10000
        // plus the user's like passes that limit and shows the capped form.
        bean.likeCount = 9999;
        bean.liked = true;
        holder.updateLikeState(bean);
        assertEquals("10000", holder.getLikeCountText().getText().toString());
        bean.likeCount = 10000;
        holder.updateLikeState(bean);
        assertEquals("1万+", holder.getLikeCountText().getText().toString());
    }

    @Test
    public void rowFullscreenButtonOpensTheFullscreenPlayer() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoViewHolder holder = row(activity, video("v3"));
        FrameLayout content = activity.findViewById(android.R.id.content);
        int children = content.getChildCount();
        // Clicking fullscreen adds one child to the activity's content frame, a player that
        // reports itself in fullscreen.
        holder.getPlayer().getFullscreenButton().performClick();
        assertEquals(children + 1, content.getChildCount());
        assertTrue(((LandLayoutVideo) content.getChildAt(children)).isIfCurrentIsFullscreen());
    }

    @Test
    public void repositoryCutsPagesAnswersOnTheMainThreadAndKeepsHistoryWithoutRepeats() {
        List<VideoBean> page = new ArrayList<>();
        // Page 2 with page size 8 covers videos 17 to 20, so 4 come back, starting with v17; the
        // callback has not run before idling, so results are posted to the main looper.
        VideoRepository.INSTANCE.fetchPage("推荐", 8, 2, false, true, videos -> {
            page.addAll(videos);
            return Unit.INSTANCE;
        });
        assertTrue(page.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(4, page.size());
        assertEquals("v17", page.get(0).getId());

        // Reporting v1 again moves it to the head instead of adding a second entry, leaving v1
        // then v2.
        VideoRepository.INSTANCE.reportPlay("v1", "a1");
        VideoRepository.INSTANCE.reportPlay("v2", "a2");
        VideoRepository.INSTANCE.reportPlay("v1", "a1");
        List<VideoBean> history = VideoRepository.INSTANCE.getHistoryList();
        assertEquals(2, history.size());
        assertEquals("v1", history.get(0).getId());
        assertEquals("v2", history.get(1).getId());
    }

    /**
     * Builds MainActivity, idles until the first page has loaded, and returns the home page's
     * video list fragment.
     */
    static VideoListFragment startedList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) ((MainPagerAdapter) activity.binding.viewPager.getAdapter()).getItem(0);
        ShadowLooper.idleMainLooper();
        return (VideoListFragment) home.getChildFragmentManager().getFragments().get(0);
    }

    /**
     * Builds a single row outside any RecyclerView: the holder comes from a fresh adapter, its
     * root is attached to the content frame so views can lay out, and it is bound as position 0.
     */
    static VideoViewHolder row(Activity activity, VideoBean bean) {
        FrameLayout parent = activity.findViewById(android.R.id.content);
        VideoRecyclerAdapter adapter = new VideoRecyclerAdapter(activity);
        VideoViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        parent.addView(holder.getRootView());
        holder.bind(0, bean);
        return holder;
    }

    /**
     * Loads the full set of 20 videos and returns the one with the given id, failing with an
     * AssertionError naming the id when none matches.
     */
    static VideoBean video(String id) {
        List<VideoBean> all = new ArrayList<>();
        VideoRepository.INSTANCE.loadVideos(20, 0, true, videos -> {
            all.addAll(videos);
            return Unit.INSTANCE;
        });
        ShadowLooper.idleMainLooper();
        for (VideoBean bean : all) {
            if (bean.getId().equals(id)) {
                return bean;
            }
        }
        throw new AssertionError(id);
    }

    /** A slow drag through the given y positions, released at the end without a fling. */
    static void drag(View view, float... ys) {
        // Each event is stamped 1000 ms after the previous one, which keeps tracked velocity near
        // zero; the first move repeats the down point.
        long time = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (float y : ys) {
            view.onTouchEvent(MotionEvent.obtain(time, time += 1000, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }
}
