/*
 * Hosts the two-page main screen. onCreate makes the status bar transparent, inflates the binding
 * and then calls setupTabs. setupTabs connects a ViewPager showing a home fragment and a me
 * fragment to a TabLayout, and gives each tab a BottomTabView. A tab selection switches the pager
 * without animation and swaps the look of the tab views. Back only exits on a second press within
 * five seconds, and a delayed handler post clears that pending state. A permission result with any
 * denial shows a toast. binding is set in onCreate, and every later read throws if it is still
 * null.
 */
package com.video.jocker.main;

import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.zenletor.videos.data.HandlerUtils;
import com.zenletor.videos.data.HomeFragment;
import com.zenletor.videos.data.ImmersiveActivity;
import kotlin.jvm.internal.Intrinsics;
import com.zenletor.videos.data.MainActivityBinding;
import com.zenletor.videos.data.MeFragment;
import com.zenletor.videos.data.PermissionUtils;
import com.zenletor.videos.data.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class MainActivity extends ImmersiveActivity {
    public static final MainActivityCompanion Companion = new MainActivityCompanion(null);
    public MainActivityBinding binding;
    /**
     * True from the first back press until the 5000 ms reset runs. While it is true, the next back
     * press exits.
     */
    public boolean exitPending;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * The delayed post calls this helper. Clearing the flag makes the next back press count as a
     * first press again.
     */
    public static final void resetExitPending(MainActivity mainActivity) {
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        mainActivity.exitPending = false;
    }

    @Override
    public void onBackPressed() {
        // A second back press within five seconds leaves the activity.
        if (!this.exitPending) {
            this.exitPending = true;
            Toast.makeText(this, getResources().getString(R.string.double_back_pressed), Toast.LENGTH_SHORT).show();
            // Example: a press at 0 ms sets the flag and a second press at 3000 ms exits. If the
            // second press comes at 6000 ms, the flag was cleared at 5000 ms, so the toast shows
            // again.
            HandlerUtils.postDelayed(() -> resetExitPending(this), 5000);
            return;
        }
        // Reached only while a first press is pending, so the default back handling runs.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Content draws under the transparent status bar with dark status icons.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        MainActivityBinding inflate = MainActivityBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // setupTabs reads binding, so it must run after binding is assigned. It also needs the
        // content view in place so the pager and tabs are attached.
        setContentView(inflate.getRoot());
        setupTabs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getApplication().unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not checked, so a denial in any permission request shows the long toast.
        if (!PermissionUtils.isAllGranted(Arrays.copyOf(grantResults, grantResults.length))) {
            Toast.makeText(this, "没获取到sd卡权限，无法播放本地视频哦", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds the fragments and the tab views as two parallel lists. Tab i gets tabViews[i] and
     * shows page fragments[i], so both lists must keep the same order (home, then me).
     */
    public final void setupTabs() {
        String homeTitle = getString(R.string.bottom_tab_title_home);
        Intrinsics.checkNotNullExpressionValue(homeTitle, "getString(R.string.bottom_tab_title_home)");
        BottomTabView homeTabView = new BottomTabView(this, homeTitle, R.drawable.ic_bottom_home_selected, R.drawable.ic_bottom_home, "TAG_HOME");
        String meTitle = getString(R.string.bottom_tab_title_me);
        Intrinsics.checkNotNullExpressionValue(meTitle, "getString(R.string.bottom_tab_title_me)");
        BottomTabView meTabView = new BottomTabView(this, meTitle, R.drawable.ic_bottom_me_selected, R.drawable.ic_bottom_me, "TAG_ME");
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<BottomTabView> tabViews = new ArrayList<>();
        HomeFragment homeFragment = new HomeFragment();
        MeFragment meFragment = new MeFragment();
        fragments.add(homeFragment);
        fragments.add(meFragment);
        tabViews.add(homeTabView);
        tabViews.add(meTabView);
        MainActivityBinding mainActivityBinding = this.binding;
        if (mainActivityBinding != null) {
            // With only two pages, a limit of 3 keeps both page fragments around instead of
            // destroying the one off screen.
            mainActivityBinding.viewPager.setOffscreenPageLimit(3);
            MainActivityBinding mainActivityBinding2 = this.binding;
            if (mainActivityBinding2 != null) {
                mainActivityBinding2.viewPager.setAdapter(new MainPagerAdapter(fragments, getSupportFragmentManager()));
                MainActivityBinding mainActivityBinding3 = this.binding;
                if (mainActivityBinding3 != null) {
                    if (mainActivityBinding3 != null) {
                        // The TabLayout creates one tab per adapter page, so there are two tabs,
                        // and their custom views are set just after.
                        mainActivityBinding3.tabLayout.setupWithViewPager(mainActivityBinding3.viewPager);
                        // Put each bottom tab view into the tab created for its page.
                        int size = tabViews.size();
                        int i = 0;
                        if (size > 0) {
                            do {
                                int i2 = i;
                                i++;
                                MainActivityBinding mainActivityBinding4 = this.binding;
                                if (mainActivityBinding4 != null) {
                                    // Trace with size 2: i2=0 sets tab 0 and i becomes 1; i2=1
                                    // sets tab 1 and i becomes 2, which ends the loop. If getTabAt
                                    // returns null, the method returns early, so tab 0 is not
                                    // selected and no listener is added.
                                    TabLayout.Tab tabAt = mainActivityBinding4.tabLayout.getTabAt(i2);
                                    if (tabAt != null) {
                                        tabAt.setCustomView(tabViews.get(i2));
                                        if (i >= size) {
                                            break;
                                        }
                                    } else {
                                        return;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            } while (i < size);
                        }
                        // The pager starts on page 0, and the listener below is added afterwards,
                        // so tab 0's selected look is set here directly.
                        tabViews.get(0).select();
                        MainActivityBinding mainActivityBinding5 = this.binding;
                        if (mainActivityBinding5 != null) {
                            mainActivityBinding5.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {
                                }

                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {
                                    // Only a BottomTabView custom view is deselected. A null tab
                                    // or any other kind of view is ignored.
                                    BottomTabView tabView = null;
                                    View customView = tab == null ? null : tab.getCustomView();
                                    if (customView instanceof BottomTabView) {
                                        tabView = (BottomTabView) customView;
                                    }
                                    if (tabView != null) {
                                        tabView.deselect();
                                    }
                                }

                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    if (tab != null) {
                                        int position = tab.getPosition();
                                        MainActivityBinding activityBinding = MainActivity.getBinding(MainActivity.this);
                                        if (activityBinding == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                        // false switches the page at once, with no scrolling
                                        // animation.
                                        activityBinding.viewPager.setCurrentItem(position, false);
                                    }
                                    if (tab != null) {
                                        // Every custom view set in the loop above is a
                                        // BottomTabView, so the cast holds for these tabs.
                                        View customView = tab.getCustomView();
                                        if (customView != null) {
                                            ((BottomTabView) customView).select();
                                        }
                                    }
                                }
                            });
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    public static final class MainActivityCompanion {
        public MainActivityCompanion() {
        }

        public MainActivityCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Static accessor used by the anonymous tab listener to read binding. It can return null, and
     * the caller then throws.
     */
    public static final MainActivityBinding getBinding(MainActivity mainActivity) {
        return mainActivity.binding;
    }
}
