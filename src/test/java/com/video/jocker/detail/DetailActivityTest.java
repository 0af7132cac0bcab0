/*
 * Robolectric tests of DetailActivity. They cover finishing without a video, the layout of its own
 * player, moving a list row's player into the detail screen and back, and paging of the
 * recommendations. video(i) reads the first page of 8 from VideoRepository, so expected values
 * come from the same catalogue the screens show.
 */
package com.video.jocker.detail;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.video.jocker.main.MainActivity;
import com.video.jocker.main.MainScreensTest;
import com.video.jocker.video.LandLayoutVideo;
import com.zenletor.videos.data.DisplayUtil;
import com.zenletor.videos.data.R;
import com.zenletor.videos.data.StatusBarUtil;
import com.zenletor.videos.data.VideoBean;
import com.zenletor.videos.data.VideoRepository;
import com.zenletor.videos.data.VideoViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    @Test
    public void withoutAVideoItFinishes() {
        // With no EXTRA_KEY_VIDEO_INFO extra, the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(DetailActivity.class).setup().get().isFinishing());
    }

    @Test
    public void showsTheVideoWithAFreshPlayerUnderTheStatusBarWhoseBackGoesBack() {
        VideoBean bean = video(0);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intentFor(bean)).setup().get();
        assertEquals(bean.getTitle(), ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals(bean.getAuthor().getName(), ((TextView) activity.findViewById(R.id.accountTextView)).getText().toString());
        ConstraintLayout root = activity.findViewById(R.id.detailRoot);
        // The player is the last child of detailRoot: a 1920:1080 (16:9) box pinned to the
        // parent's top.
        LandLayoutVideo player = (LandLayoutVideo) root.getChildAt(root.getChildCount() - 1);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) player.getLayoutParams();
        assertEquals("1920:1080", params.dimensionRatio);
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, params.topToTop);
        assertEquals(bean.getTitle(), player.getTitleTextView().getText().toString());
        assertEquals(View.VISIBLE, player.getBackButton().getVisibility());
        // The back button sits 17 dp plus the status bar height from the top, so it clears the
        // status bar.
        assertEquals(DisplayUtil.dp(activity, 17f) + StatusBarUtil.INSTANCE.getStatusBarHeight(activity),
                ((ViewGroup.MarginLayoutParams) player.getBackButton().getLayoutParams()).topMargin);
        player.findViewById(R.id.backClickView).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRowsPlayerSlidesInAndBackToTheRow() {
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the posted first page reach the list, so row 0 exists.
        ShadowLooper.idleMainLooper();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        VideoViewHolder holder = (VideoViewHolder) rows.findViewHolderForAdapterPosition(0);
        LandLayoutVideo player = holder.getPlayer();
        // Tapping the info area starts DetailActivity with the row's bean under
        // EXTRA_KEY_VIDEO_INFO.
        MainScreensTest.tap(holder.getVideoInfoClickView());
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(video(0).getId(), ((VideoBean) opened.getSerializableExtra("EXTRA_KEY_VIDEO_INFO")).getId());

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, opened).setup().get();
        // The row's own player instance is moved into the detail root.
        assertSame(detail.findViewById(R.id.detailRoot), player.getParent());
        // 300 ms of looper time lets the slide-in end at a top margin of 0.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(0, ((ConstraintLayout.LayoutParams) player.getLayoutParams()).topMargin);

        detail.onBackPressed();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // After back and 300 ms, the same player is back in the row's root and the holder still
        // refers to it.
        assertSame(holder.getRootView(), player.getParent());
        assertSame(player, holder.getPlayer());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void recommendationsLoadPageByPageWithAFooterAndOpenAFreshDetail() {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intentFor(video(0))).setup().get();
        RecyclerView recommendations = activity.findViewById(R.id.recyclerView);
        RecyclerView.Adapter<?> adapter = recommendations.getAdapter();
        // Laying the list out at 1080 by 400 px gives it rows and room to scroll.
        recommendations.measure(0, 0);
        recommendations.layout(0, 0, 1080, 400);
        ShadowLooper.idleMainLooper();
        assertEquals(8, adapter.getItemCount());
        View first = recommendations.getLayoutManager().findViewByPosition(0);
        assertEquals(video(0).getTitle(), ((TextView) first.findViewById(R.id.videoTitleTextView)).getText().toString());

        // Scrolls 20 px at a time, at most 200 times, until the count changes from 8.
        for (int i = 0; i < 200 && adapter.getItemCount() == 8; i++) {
            recommendations.scrollBy(0, 20);
        }
        // Reaching the end adds one footer row of view type 1 at position 8 while the next page is
        // pending.
        assertEquals(9, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(8));
        // Scrolling again while that page is pending starts no second load, so the count stays 9.
        recommendations.scrollBy(0, 20);
        assertEquals(9, adapter.getItemCount());
        ShadowLooper.idleMainLooper();
        // When the posted page arrives, the footer is gone and 8 + 8 = 16 video rows remain.
        assertEquals(16, adapter.getItemCount());

        // A recommendation click opens a separate DetailActivity that holds its own player.
        first.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        DetailActivity fresh = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        ConstraintLayout root = fresh.findViewById(R.id.detailRoot);
        assertNotSame(activity, fresh);
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof LandLayoutVideo);
        fresh.onBackPressed();
        assertTrue(fresh.isFinishing());
    }

    private static Intent intentFor(VideoBean bean) {
        return new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("EXTRA_KEY_VIDEO_INFO", bean);
    }

    private static VideoBean video(int index) {
        List<VideoBean> page = new ArrayList<>();
        // fetchPage answers through the main looper, so page fills only when the looper is idled
        // below. Returning Unit satisfies the Kotlin function type.
        VideoRepository.INSTANCE.loadVideos(8, 0, true, videos -> {
            page.addAll(videos);
            return Unit.INSTANCE;
        });
        ShadowLooper.idleMainLooper();
        // Page 0 of size 8 is the first 8 catalogue entries, so valid indexes are 0 to 7.
        return page.get(index);
    }
}
