/*
 * Stand-in for GSYVideoPlayer's player with a fullscreen mode, which is not served: it swaps in a
 * fullscreen copy of itself over the activity's content and back.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {
    public GSYBaseVideoPlayer mFullscreenPlayer;

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A copy of this player, in its fullscreen layout, over the whole content of the activity. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYVideoPlayer copy;
        try {
            copy = getClass().getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        copy.mIfCurrentIsFullscreen = true;
        copy.init(context);
        copy.setUp(mUrl, mCache, mTitle);
        copy.setStateAndUi(mCurrentState);
        copy.mStateUiListener = mStateUiListener;
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        content.addView(copy, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullscreenPlayer = copy;
        return copy;
    }

    /** Removes the fullscreen copy and goes on in the normal layout from its state. */
    public void clearFullscreenLayout() {
        GSYBaseVideoPlayer fullscreen = mFullscreenPlayer;
        mFullscreenPlayer = null;
        setStateAndUi(fullscreen.mCurrentState);
        resolveNormalVideoShow(fullscreen, (ViewGroup) fullscreen.getParent(), this);
    }

    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null) {
            vp.removeView(oldF);
        }
        gsyVideoPlayer.updateStartImage();
    }
}
