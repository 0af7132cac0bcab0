/*
 * Shows a web page in a WebView, taking its address from the "web_url" intent extra, with
 * JavaScript on and caching off. If that extra is missing, the activity finishes at once. A load
 * error shows an error view. The reload button hides that view again and reloads the same address.
 * Links followed in the page load in the same WebView. The status bar is made transparent, and the
 * content is padded down by the status bar height.
 */
package com.video.jocker.me;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenletor.videos.data.AppHelper;
import com.zenletor.videos.data.BaseActivity;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.zenletor.videos.data.PrivacyPolicyActivityBinding;
import com.zenletor.videos.data.StatusBarUtil;

public final class PrivacyPolicyActivity extends BaseActivity {
    public static final PrivacyPolicyActivityCompanion Companion = new PrivacyPolicyActivityCompanion(null);
    public PrivacyPolicyActivityBinding binding;

    /**
     * Static target of the back-button lambda; it just finishes the given activity.
     */
    public static final void finishOnClick(PrivacyPolicyActivity privacyPolicyActivity, View view) {
        Intrinsics.checkNotNullParameter(privacyPolicyActivity, "this$0");
        privacyPolicyActivity.finish();
    }

    /**
     * The address captured in onCreate is reloaded. The error view is hidden first, so it only
     * comes back if onReceivedError fires again.
     */
    public static final void reloadPage(PrivacyPolicyActivity privacyPolicyActivity, String privacyPolicyUrl, View view) {
        Intrinsics.checkNotNullParameter(privacyPolicyActivity, "this$0");
        Intrinsics.checkNotNullParameter(privacyPolicyUrl, "$privacyPolicyUrl");
        PrivacyPolicyActivityBinding privacyPolicyActivityBinding = privacyPolicyActivity.binding;
        if (privacyPolicyActivityBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // INVISIBLE keeps the error view's space in the layout.
        privacyPolicyActivityBinding.errorView.setVisibility(View.INVISIBLE);
        PrivacyPolicyActivityBinding privacyPolicyActivityBinding2 = privacyPolicyActivity.binding;
        if (privacyPolicyActivityBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        privacyPolicyActivityBinding2.webView.loadUrl(privacyPolicyUrl);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // A missing extra gives null, and the activity then finishes without inflating any layout.
        String privacyPolicyUrl = getIntent().getStringExtra("web_url");
        if (privacyPolicyUrl == null) {
            // Returning here leaves binding unset and no content view set.
            finish();
            return;
        }
        PrivacyPolicyActivityBinding inflate = PrivacyPolicyActivityBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        this.binding = inflate;
        if (inflate != null) {
            setContentView(inflate.getRoot());
            PrivacyPolicyActivityBinding privacyPolicyActivityBinding = this.binding;
            if (privacyPolicyActivityBinding != null) {
                ViewGroup root = privacyPolicyActivityBinding.getRoot();
                // The status bar height is measured with the context from AppHelper rather than
                // with this activity.
                Context context = AppHelper.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext()");
                root.setPadding(0, StatusBarUtil.INSTANCE.getStatusBarHeight(context), 0, 0);
                PrivacyPolicyActivityBinding privacyPolicyActivityBinding2 = this.binding;
                if (privacyPolicyActivityBinding2 != null) {
                    privacyPolicyActivityBinding2.backButton.setOnClickListener(view -> finishOnClick(this, view));
                    PrivacyPolicyActivityBinding privacyPolicyActivityBinding3 = this.binding;
                    if (privacyPolicyActivityBinding3 != null) {
                        WebSettings settings = privacyPolicyActivityBinding3.webView.getSettings();
                        Intrinsics.checkNotNullExpressionValue(settings, "binding.webView.settings");
                        settings.setJavaScriptEnabled(true);
                        // Each load goes to the network.
                        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                        PrivacyPolicyActivityBinding privacyPolicyActivityBinding4 = this.binding;
                        if (privacyPolicyActivityBinding4 != null) {
                            privacyPolicyActivityBinding4.webView.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                    Intrinsics.checkNotNullParameter(view, "view");
                                    Intrinsics.checkNotNullParameter(request, "request");
                                    Intrinsics.checkNotNullParameter(error, "error");
                                    // Every error this callback reports shows the error view. Only
                                    // reloadPage hides it again.
                                    super.onReceivedError(view, request, error);
                                    PrivacyPolicyActivityBinding activityBinding = PrivacyPolicyActivity.getBinding(PrivacyPolicyActivity.this);
                                    if (activityBinding == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    activityBinding.errorView.setVisibility(View.VISIBLE);
                                }

                                // Keeps every followed link inside this WebView.
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    Intrinsics.checkNotNullParameter(view, "view");
                                    Intrinsics.checkNotNullParameter(url, "url");
                                    // Returning true after loadUrl tells the WebView that this
                                    // load was already handled here.
                                    view.loadUrl(url);
                                    return true;
                                }
                            });
                            PrivacyPolicyActivityBinding privacyPolicyActivityBinding5 = this.binding;
                            if (privacyPolicyActivityBinding5 != null) {
                                // The first load uses the same address that reloadPage reloads
                                // later.
                                privacyPolicyActivityBinding5.webView.loadUrl(privacyPolicyUrl);
                                PrivacyPolicyActivityBinding privacyPolicyActivityBinding6 = this.binding;
                                if (privacyPolicyActivityBinding6 != null) {
                                    // Registered after the first load, so the reload button reuses
                                    // the address captured from the intent.
                                    privacyPolicyActivityBinding6.reloadButton.setOnClickListener(view -> reloadPage(this, privacyPolicyUrl, view));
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
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    public static final class PrivacyPolicyActivityCompanion {
        public PrivacyPolicyActivityCompanion() {
        }

        public PrivacyPolicyActivityCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Static accessor used by the anonymous WebViewClient to read binding. It returns null if
     * binding was never set, and the caller then throws.
     */
    public static final PrivacyPolicyActivityBinding getBinding(PrivacyPolicyActivity privacyPolicyActivity) {
        return privacyPolicyActivity.binding;
    }
}
