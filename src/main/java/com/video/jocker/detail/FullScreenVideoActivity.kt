/*
 * Shows a LandLayoutVideo full screen by moving the caller's existing player view into this
 * activity's layout. The caller sets pendingVideo and pendingBackBlock, then launches with a
 * non-empty EXTRA_KEY_VIDEO_ID, and onCreate takes and clears both. On back, the player is
 * detached here and handed to the stored callback before the activity closes.
 */
package com.video.jocker.detail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenletor.videos.data.BaseActivity
import com.zenletor.videos.data.FullScreenVideoBinding
import com.video.jocker.video.LandLayoutVideo

class FullScreenVideoActivity : BaseActivity() {

    private lateinit var binding: FullScreenVideoBinding
    private lateinit var player: LandLayoutVideo
    private lateinit var videoId: String
    private lateinit var onBackBlock: (LandLayoutVideo) -> Unit

    companion object {

        fun onFullscreenButtonClick(activity: FullScreenVideoActivity, view: View) {
            activity.onBackPressed()
        }

        fun onBackButtonClick(activity: FullScreenVideoActivity, view: View) {
            activity.onBackPressed()
        }

        /**
         * These are static handoff slots because a live view cannot travel in an Intent. onCreate
         * nulls each one after reading it, so a later launch cannot pick up a stale player.
         */
        var pendingVideo: LandLayoutVideo? = null
        var pendingBackBlock: ((LandLayoutVideo) -> Unit)? = null
    }

    override fun onBackPressed() {
        // 将播放器从当前布局移除并交还给调用方
        val playerRoot: ViewGroup = player.parent as ViewGroup
        // This removal must come before the callback: a View has one parent, and adding it
        // elsewhere while it is still attached here throws IllegalStateException.
        playerRoot.removeView(player)
        onBackBlock(player)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FullScreenVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // A missing extra becomes the empty string, which finishes the activity before any player
        // is attached.
        videoId = intent.getStringExtra("EXTRA_KEY_VIDEO_ID") ?: ""
        if (videoId.isEmpty()) {
            finish()
            return
        }

        pendingVideo?.let {
            player = it
            pendingVideo = null
            attachPlayerToLayout()
        } ?: finish()

        pendingBackBlock?.apply {
            onBackBlock = this
            pendingBackBlock = null
        } ?: run {
            finish()
            return
        }
    }

    private fun attachPlayerToLayout() {
        val rootLayout = binding.root
        rootLayout.addView(player)
        (player.layoutParams as ConstraintLayout.LayoutParams).apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
            // A width of 0 with start and end constraints makes ConstraintLayout stretch the
            // player between the root's edges.
            width = 0
            startToStart = binding.root.id
            endToEnd = binding.root.id
            topToTop = binding.root.id
            bottomToBottom = binding.root.id
        }
        // Reassigning the mutated params makes the view request a new layout, so the new
        // constraints take effect.
        player.layoutParams = player.layoutParams

        player.fullscreenButton?.setOnClickListener {
            onFullscreenButtonClick(this, it)
        }
        player.backButton?.visibility = View.VISIBLE
        player.backButton?.setOnClickListener {
            onBackButtonClick(this, it)
        }
    }
}
