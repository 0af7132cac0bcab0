/*
 * Robolectric tests that drive the main screen, its Me tab and the history screen through full
 * activity setup and simulated touches, then check views, toasts and the intents those actions
 * start. Each test builds its activity with Robolectric.buildActivity(...).setup(), so create,
 * start and resume have run before any assertion. The helpers at the bottom do the shared work:
 * tap sends a down and up pair through the root view and then drains the main looper, opened takes
 * the next started intent and checks its target class, and assertSelected and assertSameResource
 * compare drawables and colours. The history tests record plays through VideoRepository.INSTANCE
 * before reading them back through the screens.
 */
package com.video.jocker.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.video.jocker.detail.DetailActivity;
import com.video.jocker.me.HistoryActivity;
import com.video.jocker.me.PrivacyPolicyActivity;
import com.zenletor.videos.data.FragmentMeBinding;
import com.zenletor.videos.data.HistoryActivityBinding;
import com.zenletor.videos.data.HomeFragment;
import com.zenletor.videos.data.MeFragment;
import com.zenletor.videos.data.R;
import com.zenletor.videos.data.VideoBean;
import com.zenletor.videos.data.VideoRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    @Test
    public void mainScreenHasHomeAndMeTabsThatSwapLooksOnSelection() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.binding.tabLayout;
        // The pager must have exactly two pages with a HomeFragment first, and each tab carries a
        // BottomTabView custom view whose title is checked against the literal label.
        assertEquals(2, activity.binding.viewPager.getAdapter().getCount());
        assertTrue(((MainPagerAdapter) activity.binding.viewPager.getAdapter()).getItem(0) instanceof HomeFragment);
        BottomTabView home = (BottomTabView) tabs.getTabAt(0).getCustomView();
        BottomTabView me = (BottomTabView) tabs.getTabAt(1).getCustomView();
        assertEquals("首页", home.binding.title.getText().toString());
        assertEquals("我的", me.binding.title.getText().toString());
        // Right after setup tab 0 is the selected one, so home must show its selected icon and
        // colour while me shows the unselected pair.
        assertSelected(activity, home, true);
        assertSelected(activity, me, false);

        // Selecting tab 1 must move the pager to page 1 and swap both looks, so me turns selected
        // and home goes back to unselected.
        tabs.getTabAt(1).select();
        assertEquals(1, activity.binding.viewPager.getCurrentItem());
        assertSelected(activity, me, true);
        assertSelected(activity, home, false);
    }

    @Test
    public void backTwiceWithinFiveSecondsLeavesAndLaterAsksAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only warns with a toast and keeps the activity alive.
        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Advancing the clock by 5 seconds lets the window opened by the first press run out, so
        // the press below must warn again; only the press straight after it finishes the activity.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionShowsTheSdCardToast() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Request code 1 with one granted and one denied entry; with a single denial among the
        // results the SD-card toast is expected.
        activity.onRequestPermissionsResult(1, new String[]{"a", "b"},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("没获取到sd卡权限，无法播放本地视频哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void meTabShowsItsRowsAndAtMostFiveOfTheHistoryOnResume() {
        // The controller is kept so the test can later drive pause and resume to make the Me tab
        // refresh its history.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The tab is switched with a touch on its custom view rather than select(), so the tab's
        // own touch handling is exercised.
        tap(activity.binding.tabLayout.getTabAt(1).getCustomView());
        // The test relies on getItem(1) returning the same MeFragment that sits on page 1, because
        // that instance's binding and adapter are inspected below.
        MeFragment fragment = (MeFragment) ((MainPagerAdapter) activity.binding.viewPager.getAdapter()).getItem(1);
        FragmentMeBinding binding = fragment.binding;
        assertSameResource(activity, R.drawable.ic_default_avatar, binding.avatarImageView.getDrawable());
        assertEquals("欢迎来到Jocker", binding.welcomeTextView.getText().toString());
        assertEquals("隐私政策", binding.privacyPolicyItem.tvRefresh.getText().toString());
        // With no plays reported yet, the support row is hidden, the history row is shown, and the
        // empty-history text replaces the list.
        assertEquals(View.GONE, binding.supportStaffItem.getRoot().getVisibility());
        assertEquals(View.VISIBLE, binding.historyItem.getRoot().getVisibility());
        assertEquals(View.VISIBLE, binding.noHistoryTextView.getVisibility());
        assertEquals(View.GONE, binding.historyRecyclerView.getVisibility());
        // Tapping the history row while history is empty must start no activity.
        tap(binding.historyItem.getRoot());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Six plays are reported, v1 through v6, all with the same second argument.
        for (int i = 1; i <= 6; i++) {
            VideoRepository.INSTANCE.reportPlay("v" + i, "a1");
        }
        // Pausing and resuming makes the fragment read the history again, and idling the looper
        // lets any posted update reach the views.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, binding.historyRecyclerView.getVisibility());
        assertEquals(View.GONE, binding.noHistoryTextView.getVisibility());
        // Six reported plays yield 5 rows, so the Me tab lists at most five entries.
        assertEquals(5, fragment.adapter.getItemCount());
        tap(binding.historyItem.getRoot());
        opened(activity, HistoryActivity.class);
        // The first row must open v6, the last one reported, which shows the list is ordered
        // newest first.
        tap(binding.historyRecyclerView.getChildAt(0));
        assertEquals("v6", ((VideoBean) opened(activity, DetailActivity.class).getSerializableExtra("EXTRA_KEY_VIDEO_INFO")).getId());

        // Both policy rows open the same PrivacyPolicyActivity and differ only in the asset URL
        // passed under "web_url".
        tap(binding.privacyPolicyItem.getRoot());
        assertEquals("file:///android_asset/pages/privacy_policy.html", opened(activity, PrivacyPolicyActivity.class).getStringExtra("web_url"));
        tap(binding.termOfServiceItem.getRoot());
        assertEquals("file:///android_asset/pages/terms_of_service.html", opened(activity, PrivacyPolicyActivity.class).getStringExtra("web_url"));
    }

    @Test
    public void historyScreenListsNewestFirstWithANoMoreRowAndOpensTheVideo() {
        // Plays are reported before the activity is built, so the screen finds both entries when
        // it is created.
        VideoRepository.INSTANCE.reportPlay("v1", "a1");
        VideoRepository.INSTANCE.reportPlay("v2", "a2");
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = activity.getBinding().recyclerView;
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.getBinding().emptyView.getVisibility());
        // Two videos plus one trailing row of view type 1 at index 2 give a count of 3.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(2));
        // findViewByPosition only returns a view once layout has run, which the looper idle above
        // allows; row 0 must match the repository head, v2, the later report.
        View row = list.getLayoutManager().findViewByPosition(0);
        VideoBean newest = VideoRepository.INSTANCE.getHistoryList().get(0);
        assertEquals("v2", newest.getId());
        assertEquals(newest.getTitle(), text(row, R.id.videoTitleTextView));
        assertEquals(newest.getDuration(), text(row, R.id.videoLengthTextView));
        assertEquals(newest.getAuthor().getName(), text(row, R.id.videoAccountTextView));

        tap(row);
        assertEquals("v2", ((VideoBean) opened(activity, DetailActivity.class).getSerializableExtra("EXTRA_KEY_VIDEO_INFO")).getId());
        tap(activity.getBinding().backButton);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyHistoryShowsTheEmptyView() {
        // With nothing to list, the empty view must show and the list stay hidden.
        HistoryActivityBinding binding = Robolectric.buildActivity(HistoryActivity.class).setup().get().getBinding();
        assertEquals(View.VISIBLE, binding.emptyView.getVisibility());
        assertEquals(View.GONE, binding.recyclerView.getVisibility());
    }

    /**
     * The icon is compared by identity with the tab's own selectedIcon or unselectedIcon field,
     * and the title colour with the resolved colour resource.
     */
    private static void assertSelected(Activity activity, BottomTabView tab, boolean selected) {
        assertSame(selected ? tab.selectedIcon : tab.unselectedIcon, tab.binding.icon.getDrawable());
        int color = ContextCompat.getColor(activity, selected ? R.color.bottom_tab_selected_color : R.color.bottom_tab_unselected_color);
        assertEquals(color, tab.binding.title.getCurrentTextColor());
    }

    /**
     * ConstantState is compared because each getDrawable call returns a new Drawable object, while
     * drawables loaded from the same resource share their ConstantState.
     */
    static void assertSameResource(Activity activity, int resId, Drawable drawable) {
        assertSame(ContextCompat.getDrawable(activity, resId).getConstantState(), drawable.getConstantState());
    }

    /** A real tap: a down and an up dispatched to the window at the view's centre. */
    public static void tap(View view) {
        // getLocationInWindow gives the view's top-left corner, and half the size is added to
        // reach the centre; a 100 by 40 view at (0, 200) is tapped at (50, 220).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Both events share this down time and the up comes 50 ms later, well inside the
        // long-press timeout, so the pair counts as a click.
        long time = SystemClock.uptimeMillis();
        // Dispatching from the root view lets normal hit-testing choose the target, so a view
        // covering the centre receives the touch instead.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // View posts its click handling from onTouchEvent, so the looper must be drained before
        // any result of the click can be asserted.
        ShadowLooper.idleMainLooper();
    }

    static String text(View row, int id) {
        // Fails with a ClassCastException if the id is not a TextView, and with a
        // NullPointerException if the row has no view with that id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static Intent opened(Activity activity, Class<?> target) {
        // getNextStartedActivity removes the intent it returns, so successive calls check starts
        // in order; if nothing was started, next is null and the test fails on the next line.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }
}
