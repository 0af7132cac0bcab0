/*
 * Stand-in for GSYVideoPlayer's base player, which is not served. No video is decoded or drawn:
 * it inflates getLayoutId(), finds its views by the ids its layouts give, keeps the options and the
 * playing state, and tells the state listener of each change.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;

public abstract class GSYBaseVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;

    /** The player whose video plays, if any. */
    public static GSYBaseVideoPlayer playingPlayer;

    public Context mContext;
    public int mCurrentState = -1;
    public boolean mIfCurrentIsFullscreen;
    /** Set while a drag seeks, or changes the volume or the brightness. */
    public boolean mChangePosition;
    public boolean mChangeVolume;
    public boolean mBrightness;
    public GestureDetector gestureDetector;
    public GSYStateUiListener mStateUiListener;

    public View mStartButton;
    public View mBackButton;
    public TextView mTitleTextView;
    public ImageView mFullscreenButton;
    public ViewGroup mThumbImageViewLayout;
    public View mThumbImageView;
    public View mBottomContainer;
    public TextView mCurrentTimeTextView;
    public SeekBar mProgressBar;

    public String mUrl;
    public String mTitle;
    public boolean mCache;
    public String mPlayTag;
    public int mPlayPosition;
    public boolean mRotateViewAuto;
    public boolean mLockLand;
    public boolean mShowFullAnimation;
    public boolean mNeedLockFull;
    public boolean mIsTouchWiget;

    public GSYBaseVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    public abstract int getEnlargeImageRes();

    public abstract int getShrinkImageRes();

    protected void init(Context context) {
        mContext = context;
        removeAllViews();
        inflate(context, getLayoutId(), this);
        mStartButton = findViewById(R.id.start);
        mBackButton = findViewById(R.id.back);
        mTitleTextView = findViewById(R.id.title);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mCurrentTimeTextView = findViewById(R.id.current);
        mProgressBar = findViewById(R.id.progress);
        mStartButton.setOnClickListener(v -> clickStartIcon());
        mFullscreenButton.setImageResource(mIfCurrentIsFullscreen ? getShrinkImageRes() : getEnlargeImageRes());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickUiToggle(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp(e);
                return true;
            }
        });
        updateStartImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps and double taps reach the gesture detector here, and no drag sets
        // mChangePosition, mChangeVolume or mBrightness. GSYVideoPlayer itself seeks, or changes
        // the volume or the brightness, when the user drags over the video.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        mTitleTextView.setText(title);
        mCurrentState = CURRENT_STATE_NORMAL;
    }

    public void setThumbImageView(View view) {
        mThumbImageView = view;
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setGSYStateUiListener(GSYStateUiListener listener) {
        mStateUiListener = listener;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public View getBackButton() {
        return mBackButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /** Pauses while playing; otherwise starts, asking first on a metered network. */
    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).isActiveNetworkMetered()) {
            showWifiDialog();
        } else {
            startPlayLogic();
        }
    }

    public void startPlayLogic() {
        // The state goes straight to playing, with no preparing state in between. GSYVideoPlayer
        // first prepares the media and reports playing only once the player is ready.
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    /** What the renderer reports at the end of the video. */
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
    }

    protected void setStateAndUi(int state) {
        if (state == mCurrentState) {
            return;
        }
        mCurrentState = state;
        if (state == CURRENT_STATE_PLAYING) {
            playingPlayer = this;
        } else if (playingPlayer == this) {
            playingPlayer = null;
        }
        boolean started = state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE;
        mThumbImageViewLayout.setVisibility(started ? INVISIBLE : VISIBLE);
        if (state == CURRENT_STATE_AUTO_COMPLETE) {
            if (mBottomContainer.getVisibility() == VISIBLE) {
                changeUiToCompleteShow();
            } else {
                changeUiToCompleteClear();
            }
        }
        updateStartImage();
        if (mStateUiListener != null) {
            mStateUiListener.onStateChanged(state);
        }
    }

    /** Shows or hides the controls. */
    protected void onClickUiToggle(MotionEvent e) {
        int visibility = mBottomContainer.getVisibility() == VISIBLE ? GONE : VISIBLE;
        mBottomContainer.setVisibility(visibility);
        mStartButton.setVisibility(visibility);
    }

    /** A double tap starts or pauses. */
    protected void touchDoubleUp(MotionEvent e) {
        clickStartIcon();
    }

    /** The stand-in has no playback clock, so the position shown is 0. */
    protected void setTextAndProgress(int secProgress, boolean forceChange) {
        mProgressBar.setProgress(0);
        mProgressBar.setSecondaryProgress(secProgress);
        mCurrentTimeTextView.setText("00:00");
    }

    protected abstract void showWifiDialog();

    protected abstract void updateStartImage();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToCompleteClear();
}
