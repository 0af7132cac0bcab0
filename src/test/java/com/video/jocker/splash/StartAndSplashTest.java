/*
 * Robolectric tests for app start-up: configuration and catalogue loading, the enter screen's
 * policy panel and its timed hand-off to the main screen, the policy web page, and the helpers
 * MapLoader, ConfigUtil and MultiProcessPreferences. The @Before method empties the static
 * memoryCache and clearedFiles of MultiProcessPreferences, so values cached by an earlier test
 * cannot decide what a later one reads. Timing is checked by advancing the main looper in exact
 * steps with ShadowLooper. assertOpened takes the next started intent, so each call checks the
 * next activity start in order.
 */
package com.video.jocker.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.video.jocker.JokerApplication;
import com.video.jocker.main.MainActivity;
import com.video.jocker.me.PrivacyPolicyActivity;
import com.zenletor.videos.data.AppHelper;
import com.zenletor.videos.data.ConfigUtil;
import com.zenletor.videos.data.MapLoader;
import com.zenletor.videos.data.MultiProcessPreferences;
import com.zenletor.videos.data.PrivacyPolicyActivityBinding;
import com.zenletor.videos.data.VideoBean;
import com.zenletor.videos.data.VideoRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndSplashTest {
    /**
     * The same URL is expected from the configuration and from the policy link on the enter
     * screen.
     */
    private static final String PRIVACY_URL = "file:///android_asset/pages/privacy_policy.html";

    @Before
    public void forgetCachedPreferences() {
        // Both collections are static, so without this a preference written in one test would be
        // read from memory in the next.
        MultiProcessPreferences.memoryCache.clear();
        MultiProcessPreferences.clearedFiles.clear();
    }

    @Test
    public void applicationStartReadsConfigAndCatalogue() {
        // Robolectric creates the application class declared in the manifest, and AppHelper must
        // hold that same instance as its context.
        assertTrue(RuntimeEnvironment.getApplication() instanceof JokerApplication);
        assertEquals(RuntimeEnvironment.getApplication(), AppHelper.getContext());
        assertEquals(PRIVACY_URL, ConfigUtil.getConfig("Application", "PrivacyPolicy"));
        List<VideoBean> page = new ArrayList<>();
        // The callback collects whatever list is delivered and returns Unit because the parameter
        // is a Kotlin function type.
        VideoRepository.INSTANCE.loadVideos(8, 0, true, videos -> {
            page.addAll(videos);
            return kotlin.Unit.INSTANCE;
        });
        // Idling the looper lets a delivery posted to the main thread run before the size is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(8, page.size());
    }

    @Test
    public void freshInstallShowsRoundedPolicyPanelAndAgreeOpensMainAfterOneSecond() {
        EnterActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        View panel = activity.findViewById(com.zenletor.videos.data.R.id.policyLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Corner radii scale with screen width over a 360 base; for a width of 720 the buttons
        // expect 44 and the card 32, computed with integer division.
        int width = CommonUtil.getScreenWidth(activity);
        assertEquals(width * 22 / 360, radius(activity, com.zenletor.videos.data.R.id.btnAgree), 0.01f);
        assertEquals(width * 22 / 360, radius(activity, com.zenletor.videos.data.R.id.btnExit), 0.01f);
        assertEquals(width * 16 / 360, radius(activity, com.zenletor.videos.data.R.id.policyCard), 0.01f);

        // performClick calls the listener directly, so no touch dispatch is involved.
        activity.findViewById(com.zenletor.videos.data.R.id.btnAgree).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // Agreeing must store PREF_KEY_HAS_AGREED_POLICY as true in the "splash" preferences,
        // which later launches read.
        assertTrue(MultiProcessPreferences.createNamed(activity, "splash").getBoolean("PREF_KEY_HAS_AGREED_POLICY", false));
        // After 999 ms nothing has started, and one more millisecond opens MainActivity, pinning
        // the delay at exactly one second.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertOpened(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchSkipsThePanelAndExitFinishes() {
        // Agreement is stored before the activity is built, as on a later launch.
        MultiProcessPreferences.createNamed(RuntimeEnvironment.getApplication(), "splash")
                .putBoolean("PREF_KEY_HAS_AGREED_POLICY", true);
        EnterActivity later = Robolectric.buildActivity(EnterActivity.class).setup().get();
        assertFalse(later.findViewById(com.zenletor.videos.data.R.id.policyLayout).isShown());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertOpened(later, MainActivity.class);

        // The second activity is built after the memory cache has been emptied, and its exit
        // button must finish it.
        MultiProcessPreferences.memoryCache.clear();
        EnterActivity fresh = Robolectric.buildActivity(EnterActivity.class).setup().get();
        fresh.findViewById(com.zenletor.videos.data.R.id.btnExit).performClick();
        assertTrue(fresh.isFinishing());
    }

    @Test
    public void policyLinksOpenThePolicyPageWithTheConfiguredUrls() {
        EnterActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        activity.findViewById(com.zenletor.videos.data.R.id.tvPrivacyPolicy).performClick();
        assertEquals(PRIVACY_URL, assertOpened(activity, PrivacyPolicyActivity.class).getStringExtra("web_url"));
        activity.findViewById(com.zenletor.videos.data.R.id.tvTermsOfService).performClick();
        assertEquals("file:///android_asset/pages/terms_of_service.html",
                assertOpened(activity, PrivacyPolicyActivity.class).getStringExtra("web_url"));
    }

    @Test
    public void policyPageWithoutUrlFinishes() {
        // Built with no "web_url" extra, the page is expected to finish at once.
        assertTrue(Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get().isFinishing());
    }

    @Test
    public void policyPageLoadsShowsErrorsReloadsTheStartUrlAndGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicyActivity.class)
                .putExtra("web_url", PRIVACY_URL);
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        PrivacyPolicyActivityBinding binding = activity.binding;
        WebView webView = binding.webView;
        // The start URL must be loaded during setup.
        assertEquals(PRIVACY_URL, shadowOf(webView).getLastLoadedUrl());

        // Navigating elsewhere first makes the reload below meaningful: it must return to the
        // start URL, not the last one visited.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/pages/other.html");
        // A main-frame error with code -2 and description "offline" is fed to the page's
        // WebViewClient, which must show the error view.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "offline";
            }
        });
        assertEquals(View.VISIBLE, binding.errorView.getVisibility());
        binding.reloadButton.performClick();
        // Reload hides the error view as INVISIBLE, not GONE, and loads the start URL again.
        assertEquals(View.INVISIBLE, binding.errorView.getVisibility());
        assertEquals(PRIVACY_URL, shadowOf(webView).getLastLoadedUrl());
        binding.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mapLoaderReadsYamlFallsBackOnEmptyAndGivesNullForMissing() throws Exception {
        // A temporary file with the ".ya" suffix holds a two-level YAML map, so A maps to a map in
        // which B is "c".
        File yaml = File.createTempFile("config", ".ya");
        Files.write(yaml.toPath(), "A:\n  B: c\n".getBytes("UTF-8"));
        assertEquals("c", ((Map<?, ?>) MapLoader.loadFromFile(yaml).get("A")).get("B"));
        File empty = File.createTempFile("empty", ".ya");
        // An empty file gives an empty map, while a missing asset gives null.
        assertTrue(MapLoader.loadFromFile(empty).isEmpty());
        assertNull(MapLoader.loadFromAsset(RuntimeEnvironment.getApplication().getAssets(), "missing.ya"));
    }

    @Test
    public void configGivesTheDefaultWhereThePathLeadsNowhere() {
        // getString takes the default first and then the key path; "3rdChannel" resolves to "GP",
        // while a missing key or a path that stops before a leaf string returns the default.
        assertEquals("GP", ConfigUtil.getString("none", "libCommons", "Market", "3rdChannel"));
        assertEquals("none", ConfigUtil.getString("none", "libCommons", "Market", "Missing"));
        assertEquals("none", ConfigUtil.getString("none", "libCommons", "Market"));
        // A path that goes past a string value yields null from getConfig.
        assertNull(ConfigUtil.getConfig("Application", "PrivacyPolicy", "Deeper"));
    }

    @Test
    public void preferencesReadTheCachedValueAtOnceAndDefaultsAfterClearLocal() {
        MultiProcessPreferences preferences = MultiProcessPreferences.createNamed(RuntimeEnvironment.getApplication(), "rules");
        // A value read straight after writing it must come back through the wrapper.
        preferences.putBoolean("cached", true);
        assertTrue(preferences.getBoolean("cached", false));
        // Writing through the underlying SharedPreferences bypasses the wrapper; after clearLocal
        // both the cached value and this stored string must read as their defaults.
        preferences.sharedPreferences.edit().putString("on_disk", "stale").commit();
        preferences.clearLocal();
        assertFalse(preferences.getBoolean("cached", false));
        assertEquals("default", preferences.getString("on_disk", "default"));
    }

    private static float radius(Activity activity, int id) {
        // Throws a ClassCastException if the background is not a GradientDrawable.
        return ((GradientDrawable) activity.findViewById(id).getBackground()).getCornerRadius();
    }

    private static Intent assertOpened(Activity activity, Class<?> target) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    private static WebResourceRequest request() {
        // A minimal main-frame GET request for the policy URL, with no redirect, no gesture and
        // null headers.
        return new WebResourceRequest() {
            public android.net.Uri getUrl() {
                return android.net.Uri.parse(PRIVACY_URL);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }
}
