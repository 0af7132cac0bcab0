/*
 * Stand-in for GSYVideoPlayer's standard player, which is not served: the controls' looks on
 * completion, and no dialogs of its own.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public abstract class StandardGSYVideoPlayer extends GSYVideoPlayer {
    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Without a dialog of its own, playing on a metered network starts at once. */
    @Override
    protected void showWifiDialog() {
        startPlayLogic();
    }

    /**
     * Empty here, unlike the library, which swaps the start icon by state.
     */
    @Override
    protected void updateStartImage() {
    }

    @Override
    protected void changeUiToCompleteShow() {
        mBottomContainer.setVisibility(VISIBLE);
        mStartButton.setVisibility(VISIBLE);
    }

    @Override
    protected void changeUiToCompleteClear() {
        mBottomContainer.setVisibility(GONE);
        mStartButton.setVisibility(VISIBLE);
    }

    /** The stand-in shows no seek, volume or brightness dialogs, so there is none to dismiss. */
    protected void dismissProgressDialog() {
    }

    protected void dismissVolumeDialog() {
    }

    protected void dismissBrightnessDialog() {
    }
}
