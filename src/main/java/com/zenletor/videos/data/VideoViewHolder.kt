/*
 * Binds one list item to its row. bind points the reused player builder at the item's stream,
 * loads the cover and avatar with Glide, and fills the author, duration, view and like labels. The
 * listeners live in the companion object and take the holder as an argument. The click handlers
 * read holder.videoBean at click time, so they act on the most recently bound item. Player state
 * changes hide the info overlay until the next bind, and the detail screen can hand back a player
 * that replaces the current one.
 */
package com.zenletor.videos.data

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.video.jocker.detail.DetailActivity
import com.video.jocker.video.LandLayoutVideo
import java.math.RoundingMode
import java.text.DecimalFormat

class VideoViewHolder(val activity: Activity, val rootView: View) : RecyclerView.ViewHolder(rootView) {
    var videoBean: VideoBean? = null
    var playerBuilder: VideoPlayerBuilder = VideoPlayerBuilder()
    /**
     * This is a var because onVideoInfoClick can replace it with the player returned from the
     * detail screen.
     */
    var player: LandLayoutVideo = rootView.findViewById(R.id.player)
    /**
     * Created in code, not found in the layout. bind passes it to the builder as the thumbnail,
     * and Glide loads the cover into it.
     */
    val coverImageView: AppCompatImageView = AppCompatImageView(activity).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }
    val authorAvatarImageView: AppCompatImageView = rootView.findViewById(R.id.authorAvatarImageView)
    val authorNameText: AppCompatTextView = rootView.findViewById(R.id.authorNameTextView)
    val videoLengthText: AppCompatTextView = rootView.findViewById(R.id.videoLengthTextView)
    val videoViewsCountText: AppCompatTextView = rootView.findViewById(R.id.videoViewsCountTextView)
    val videoViewsIcon: AppCompatImageView = rootView.findViewById(R.id.videoViewsCountIconImageView)
    val videoInfoClickView: View = rootView.findViewById(R.id.videoInfoClickView)
    val likeIcon: AppCompatImageView = rootView.findViewById(R.id.likeClickImageView)
    val likeCountText: AppCompatTextView = rootView.findViewById(R.id.likeCountTextView)
    val splitLine: View = rootView.findViewById(R.id.splitLine)

    /**
     * Runs once per holder, not once per bind. The fullscreen listener is tied to this player
     * instance, so a swapped-in player needs its own listener.
     */
    init {
        val video = player
        val fullscreenButton = video.getFullscreenButton()
        fullscreenButton?.setOnClickListener { v: View? -> onFullscreenClick(video, this, v) }
        video.hideBackButton()
        likeIcon.setOnClickListener { v: View? -> onLikeClick(this, v) }
    }

    fun bind(position: Int, videoBean: VideoBean) {
        this.videoBean = videoBean
        player.hideErrorHint()
        // setIsTouchWiget is called twice in this chain, and the later true is the value that
        // stays. The state listener captures this bind's videoBean, so play reports go to that
        // item.
        playerBuilder
            .setIsTouchWiget(false)
            .setUrl(videoBean.getVideoUrl())
            .setVideoTitle(videoBean.getTitle())
            .setCacheWithPlay(true)
            .setRotateViewAuto(true)
            .setLockLand(true)
            .setThumbImageView(coverImageView)
            .setIsTouchWiget(true)
            .setPlayTag("RecyclerView2List")
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setPlayPosition(position)
            .setGSYStateUiListener { state: Int -> onStateUiChanged(this, videoBean, state) }
            .build(player)
        Glide.with(activity)
            .load(videoBean.getCoverUrl())
            .placeholder(R.drawable.video_cover_default_layer)
            .dontAnimate()
            .into(coverImageView)
        Glide.with(activity)
            .load(videoBean.getAuthor().getAvatarUrl())
            .error(R.drawable.ic_default_avatar)
            .placeholder(R.drawable.ic_default_avatar)
            .fallback(R.drawable.ic_default_avatar)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(authorAvatarImageView)
        authorNameText.text = videoBean.getAuthor().getName()
        videoLengthText.visibility = View.VISIBLE
        videoLengthText.text = videoBean.getDuration()
        // These calls also make visible again the overlay that onStateUiChanged hides, which
        // matters because holders are recycled between items.
        updateViewCount(videoBean)
        updateLikeState(videoBean)
        videoInfoClickView.setOnClickListener { v: View? -> onVideoInfoClick(this, v) }
    }

    fun updateLikeState(videoBean: VideoBean) {
        // A liked item shows one more than the stored count. Example: 9,999 liked shows 10000,
        // while 10,000 liked becomes 10,001, which passes the strict limit and shows the capped
        // text.
        var likeCount: Long = videoBean.getLikeCount()
        if (videoBean.isLiked()) {
            likeIcon.setImageResource(R.drawable.ic_like_selected)
            ++likeCount
        } else {
            likeIcon.setImageResource(R.drawable.ic_like_normal)
        }
        likeCountText.text =
            if (likeCount > 10_000) "1\u4e07+" else likeCount.toString()
    }

    fun updateViewCount(videoBean: VideoBean) {
        splitLine.visibility = View.VISIBLE
        videoViewsCountText.visibility = View.VISIBLE
        videoViewsIcon.visibility = View.VISIBLE
        // Both comparisons are strict. Example: 123,456 gives 12.3456, and FLOOR rounding with at
        // most two decimals shows 12.34 plus the suffix. Exactly 1,000,000 takes the middle branch
        // and shows 100 plus the suffix, and exactly 10,000 shows 10000.
        if (videoBean.getViewCount() > 1_000_000) {
            videoViewsCountText.text = "100\u4e07+"
        } else if (videoBean.getViewCount() > 10_000) {
            val format = DecimalFormat("0.##")
            format.setRoundingMode(RoundingMode.FLOOR)
            videoViewsCountText.text =
                format.format(videoBean.getViewCount().toDouble() / 10_000) + "\u4e07"
        } else videoViewsCountText.text = "${videoBean.getViewCount()}"
    }

    companion object {
        fun onLikeClick(holder: VideoViewHolder, view: View?) {
            val bean = holder.videoBean
            // A click before the first bind does nothing. Otherwise the flag is flipped locally,
            // sent to the repository, and then the icon and count are redrawn from the new state.
            if (bean == null) return
            bean.setLiked(!bean.isLiked())
            VideoRepository.updateLike(bean.getId(), bean.isLiked())
            holder.updateLikeState(bean)
        }

        /**
         * Runs on every state change other than -1; only the change to playing reports a play.
         */
        fun onStateUiChanged(holder: VideoViewHolder, videoBean: VideoBean, state: Int) {
            // Any state other than -1 hides the info overlay
            if (state != -1) {
                // These views stay hidden until the next bind shows them again.
                holder.videoLengthText.visibility = View.GONE
                holder.splitLine.visibility = View.GONE
                holder.videoViewsCountText.visibility = View.GONE
                holder.videoViewsIcon.visibility = View.GONE
                if (state == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING)
                    VideoRepository.reportPlay(videoBean.getId(), videoBean.getAuthor().getId())
            }
        }

        fun onVideoInfoClick(holder: VideoViewHolder, view: View?) {
            val bean = holder.videoBean ?: return
            // The callback receives the player handed back from the detail screen. A null leaves
            // holder.player unchanged.
            DetailActivity.launch(
                holder.activity, bean, holder.player
            ) { video: LandLayoutVideo? ->
                if (video != null) {
                    holder.player = video
                    (holder.rootView as ViewGroup).addView(video)
                    // The cast holds only when rootView is a ConstraintLayout, so that addView
                    // gave the video ConstraintLayout params. A height of 0 lets the constraints
                    // size the view, and only its top is pinned here, to the root's id.
                    val layoutParams = video.getLayoutParams() as ConstraintLayout.LayoutParams
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.height = 0
                    layoutParams.topToTop = (holder.rootView as ViewGroup).id
                    layoutParams.setMargins(0, 0, 0, 0)
                    video.setLayoutParams(layoutParams)
                    video.hideBackButton()
                    // The listener set in init belongs to the old player, so the new instance
                    // needs its own.
                    video.getFullscreenButton().setOnClickListener { v: View? ->
                        onFullscreenClick(video, holder, v)
                    }
                }
            }
        }

        fun onFullscreenClick(video: LandLayoutVideo, holder: VideoViewHolder, view: View?) {
            video.startWindowFullscreen(holder.activity, true, true)
        }
    }
}
