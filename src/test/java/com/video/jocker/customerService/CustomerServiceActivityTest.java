/*
 * Robolectric tests of CustomerServiceActivity that use a WebView shadow recording postUrl, so the
 * posted form can be read back. They cover finishing on an empty ConfigUtil.config, the form body
 * posted to the asset page, how link loads are routed, and the answers of the file chooser. Each
 * test but the first starts the activity through start(), whose nickname and head image extras
 * appear in the posted body.
 */
package com.video.jocker.customerService;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zenletor.videos.data.ConfigUtil;
import com.zenletor.videos.data.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * shadows swaps in PostRecordingWebView for every WebView in these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CustomerServiceActivityTest.PostRecordingWebView.class)
public class CustomerServiceActivityTest {
    private static final String URL = "file:///android_asset/pages/customer_service.html";

    @Test
    public void withoutAnAddressItFinishes() {
        // An empty config map alone makes the activity finish during setup.
        ConfigUtil.config = new HashMap<>();
        assertTrue(Robolectric.buildActivity(CustomerServiceActivity.class).setup().get().isFinishing());
    }

    @Test
    public void postsTheFormWithTheDeviceIdToTheConfiguredAddress() throws Exception {
        // ANDROID_ID is set before the activity starts, so the device fields in the body read
        // device-1.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        WebView webView = start().findViewById(R.id.webView);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        PostRecordingWebView posted = (PostRecordingWebView) shadowOf(webView);
        assertEquals(URL, posted.postedUrl);

        // The expected create value is the first-install time in GMT with milliseconds and a
        // literal Z. For example, an install time of 0 formats as 1970-01-01T00:00:00.000Z.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String created = format.format(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).firstInstallTime);
        String body = new String(posted.postedData, StandardCharsets.UTF_8);
        // customInfo is cut from just after its key to the end of the body, so it must be the last
        // field. Everything before it is compared exactly.
        String customInfo = body.substring(body.indexOf("&customInfo=") + "&customInfo=".length());
        // The body is form-style with a leading ampersand. nickname and avatar come from start()'s
        // extras, clientInfo is android followed by the release version, netType is unknown here,
        // and imei carries ANDROID_ID.
        assertEquals("&nickname=小明&avatar=file:///head.png&openid=12345579&clientInfo=android" + Build.VERSION.RELEASE
                + "&clientVersion=1.0.0&os=android&osVersion=" + Build.VERSION.RELEASE
                + "&netType=unknown&imei=device-1&customInfo=" + customInfo, body);
        // customInfo is JSON holding the model, the ANDROID_ID, the formatted install time and red
        // as the number 20.
        JSONObject json = new JSONObject(customInfo);
        assertEquals(Build.MODEL, json.getString("model"));
        assertEquals("device-1", json.getString("device"));
        assertEquals(created, json.getString("create"));
        assertEquals(20, json.getInt("red"));
    }

    @Test
    public void weixinLinksOpenAViewIntentAndOthersLoadInPlace() {
        CustomerServiceActivity activity = start();
        WebView webView = activity.findViewById(R.id.webView);
        // true means the WebView does not load this scheme itself; the activity hands it to the
        // system as ACTION_VIEW.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://dl/chat"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("weixin://dl/chat"), view.getData());
        // Other URLs also return true, but they are loaded into the same WebView and show up as
        // its last loaded URL.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/pages/other.html"));
        assertEquals("file:///android_asset/pages/other.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void fileInputPicksAFileAndAnswersNullOnCancelOrANewRequest() throws Exception {
        CustomerServiceActivity activity = start();
        WebView webView = activity.findViewById(R.id.webView);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // Each list gathers the answers of the callbacks bound to it, and a null entry is a
        // request answered with no file.
        List<Uri[]> first = new ArrayList<>();
        List<Uri[]> second = new ArrayList<>();

        chrome.onShowFileChooser(webView, answers(first), params("image/*"));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        chrome.onShowFileChooser(webView, answers(second), params());
        assertEquals(1, first.size());
        assertNull(first.get(0));
        Intent anyType = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("*/*", ((Intent) anyType.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        File picked = File.createTempFile("picked", ".png");
        // RESULT_OK with a file Uri answers the second request with a one-element array holding
        // that Uri.
        shadowOf(activity).receiveResult(anyType, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertArrayEquals(new Uri[]{Uri.fromFile(picked)}, second.get(0));

        chrome.onShowFileChooser(webView, answers(second), params("image/*"));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(second.get(1));
        chrome.onShowFileChooser(webView, answers(second), params("image/*"));
        // A content Uri that the test backs with no provider ends in null, as a cancel does.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://nowhere/1")));
        assertNull(second.get(2));
    }

    /**
     * setup() runs create, start and resume, so the WebView is configured and the form is posted
     * before this returns.
     */
    private static CustomerServiceActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerServiceActivity.class)
                .putExtra("key_nick_name", "小明").putExtra("key_head_url", "file:///head.png");
        return Robolectric.buildActivity(CustomerServiceActivity.class, intent).setup().get();
    }

    private static ValueCallback<Uri[]> answers(List<Uri[]> answers) {
        // Each answer is appended, so list positions follow the order in which requests were
        // answered.
        return answers::add;
    }

    /**
     * Only the mode and the accept types carry values. Called with no arguments, the accept types
     * are an empty array.
     */
    private static WebChromeClient.FileChooserParams params(String... acceptTypes) {
        return new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return acceptTypes;
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        };
    }

    /** Robolectric's WebView, which also keeps what was posted. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }
}
