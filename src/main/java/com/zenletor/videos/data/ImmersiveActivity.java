package com.zenletor.videos.data;

/**
 * Base of the screens that draw under the status bar.
 */
public class ImmersiveActivity extends BaseActivity {
}
