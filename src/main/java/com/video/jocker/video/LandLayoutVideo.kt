/*
 * Customizes a GSY standard video player with its own portrait and landscape layouts, play/pause
 * and enlarge/shrink icons, and an inline error hint that takes the place of the mobile-data
 * dialog. A gesture detector, built after init on a posted runnable, sends single and double taps
 * to the player through companion helpers. The player returned by startWindowFullscreen has its
 * back view wired to clear full screen on the player that opened it.
 */
package com.video.jocker.video

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenletor.videos.data.DisplayUtil
import com.zenletor.videos.data.R
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.NetworkUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer

class LandLayoutVideo : StandardGSYVideoPlayer {
    @JvmField
    var disallowTouchIntercept: Boolean = false

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    companion object {

        fun onBackClick(video: LandLayoutVideo, view: View) {
            video.clearFullscreenLayout()
        }

        fun onRetryClick(video: LandLayoutVideo, view: View) {
            video.hideErrorHint()
            video.startPlayLogic()
        }


        fun forwardSingleTap(video: LandLayoutVideo, event: MotionEvent) {
            video.onClickUiToggle(event)
        }

        fun forwardDoubleTap(video: LandLayoutVideo, event: MotionEvent) {
            video.touchDoubleUp(event)
        }

        fun isBrightnessChanging(video: LandLayoutVideo) = video.mBrightness

        fun isVolumeChanging(video: LandLayoutVideo) = video.mChangeVolume

        fun isPositionChanging(video: LandLayoutVideo) = video.mChangePosition

        private inline fun initGestureDetector(video: LandLayoutVideo) {
            video.gestureDetector = GestureDetector(video.context.applicationContext, object : GestureDetector.SimpleOnGestureListener(){
                override fun onLongPress(e: MotionEvent) {
                    super.onLongPress(e)
                }

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    forwardDoubleTap(video, e)
                    return super.onDoubleTap(e)
                }

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    // 拖动进度、调节音量或亮度时不切换控制栏
                    if (!isPositionChanging(video) && !isVolumeChanging(video) && !isBrightnessChanging(video)) {
                        forwardSingleTap(video, e)
                    }
                    return super.onSingleTapConfirmed(e)
                }
            })
        }
    }

    override fun init(context: Context) {
        super.init(context)
        // Deferred with post, so the detector is assigned on a later main-thread pass, after
        // super.init has returned.
        post { initGestureDetector(this) }
    }

    /**
     * Shows the back button and back click area and hides the title; hideBackButton reverses all
     * three.
     */
    fun showBackButton() {
        backButton.visibility = View.VISIBLE
        findViewById<View>(R.id.backClickView).visibility = View.VISIBLE
        titleTextView.visibility = View.GONE
    }

    fun hideBackButton() {
        backButton.visibility = View.GONE
        findViewById<View>(R.id.backClickView) .visibility = View.GONE
        titleTextView.visibility = View.VISIBLE
    }

    fun setOnBackClick(onClickListener: OnClickListener) {
        findViewById<View?>(R.id.backClickView).also { v ->
            v?.setOnClickListener(onClickListener)
        }
    }

    /**
     * Acts only when the argument is a LandLayoutVideo. The listener goes on that player's
     * backClickView but clears full screen on this player, the one that started full screen.
     */
    fun bindBackClick(gsyBaseVideoPlayer: GSYBaseVideoPlayer?) {
        (gsyBaseVideoPlayer as? LandLayoutVideo)?.apply {
            setOnBackClick(OnClickListener {
                onBackClick(this@LandLayoutVideo, it)
            })
        }
    }

    fun hideErrorHint() {
        (findViewById<ConstraintLayout>(R.id.errorHintLayout)?.let {
            it.visibility = View.GONE
        }) ?: return
    }

    fun showErrorHint(errorMessage: String, errorButtonText: String, errorButtonOnClick: OnClickListener) {
        // If any of the three hint views is missing from the current layout, this returns without
        // changing anything.
        val hintLayout = findViewById<ConstraintLayout>(R.id.errorHintLayout) ?: return
        val messageView = findViewById<AppCompatTextView>(R.id.errorHintMessageTextView) ?: return
        val clickView = findViewById<AppCompatTextView>(R.id.errorHintClickTextView) ?: return
        messageView.text = errorMessage
        clickView.text = errorButtonText
        clickView.setOnClickListener(errorButtonOnClick)
        // The width is 19/360 of the screen width. On a 1080 px screen that is 1080 * 19 / 360 =
        // 57, multiplied before the integer division.
        clickView.background = DisplayUtil(context)
            .radius(0)
            .color(0xFFFFFFFFL)
            .stroke(2)
            .fitWidth(CommonUtil.getScreenWidth(context) * 19 / 360)
            .build()
        // The hint becomes visible only after its texts, listener and background are set.
        hintLayout.visibility = View.VISIBLE
    }

    override fun getLayoutId(): Int {
        // Uses the landscape layout for the full-screen player and the portrait layout for the
        // inline one.
        return if (mIfCurrentIsFullscreen) {
            R.layout.sample_video_landscape
        } else {
            R.layout.sample_video_portrait
        }
    }

    override fun changeUiToCompleteClear() {
        super.changeUiToCompleteClear()
        setTextAndProgress(0, true)
    }

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        setTextAndProgress(0, true)
    }

    override fun startWindowFullscreen(context: Context?, actionBar: Boolean, statusBar: Boolean): GSYBaseVideoPlayer {
        return super.startWindowFullscreen(context, actionBar, statusBar).also { player ->
            bindBackClick(player)
        }
    }

    override fun resolveNormalVideoShow(oldF: View, vp: ViewGroup, gsyVideoPlayer: GSYVideoPlayer) {
        (gsyVideoPlayer as LandLayoutVideo).apply {
            // This cast is unchecked, so a player of another type throws ClassCastException. Its
            // progress, volume and brightness dialogs are dismissed before the base class restores
            // the normal view.
            dismissProgressDialog()
            dismissVolumeDialog()
            dismissBrightnessDialog()
        }
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer)
    }

    /**
     * Shows the pause icon while playing and the play icon in every other state; nothing changes
     * if the start button is not an AppCompatImageView.
     */
    override fun updateStartImage() {
        (mStartButton as? AppCompatImageView)?.also { iv ->
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                iv.setImageResource(R.drawable.ic_player_pause)
            } else {
                iv.setImageResource(R.drawable.ic_player_play)
            }
        }
    }

    override fun getEnlargeImageRes(): Int {
        return R.drawable.ic_player_enlarge
    }

    override fun getShrinkImageRes(): Int {
        return R.drawable.ic_player_shrink
    }

    @SuppressLint("MissingSuperCall")
    override fun showWifiDialog() {
        // With no network available, playback starts at once. Otherwise the inline hint appears,
        // and its button hides the hint and starts playback. super is not called, so the base
        // dialog never appears.
        if (!NetworkUtils.isAvailable(mContext)) {
            startPlayLogic()
            return
        }
        showErrorHint("播放将消耗流量", "继续播放", OnClickListener {
            onRetryClick(this, it)
        })
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 非全屏时阻止父布局拦截触摸事件
        if (disallowTouchIntercept && !isIfCurrentIsFullscreen) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        // The base result is returned unchanged; this override only asks the parent not to
        // intercept.
        return super.onInterceptTouchEvent(ev)
    }
}
