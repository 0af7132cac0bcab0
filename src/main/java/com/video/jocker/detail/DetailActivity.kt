/*
 * Shows one video's detail screen: a player at the top, the title and author avatar, and a
 * recommendation list that keeps loading more pages as the user scrolls. `launch` puts the video
 * in the Intent and can also pass a live `LandLayoutVideo` and a callback through static companion
 * fields, which `onCreate` reads and then clears. If a player is handed over, it is moved into
 * this layout and slides up from where it was on screen. Back then slides it down again and
 * returns it to the callback before finishing. Otherwise a new player is built, and back works
 * normally.
 */
package com.video.jocker.detail

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.zenletor.videos.data.ActivityDetailBinding
import com.zenletor.videos.data.BaseActivity
import com.zenletor.videos.data.DisplayUtil
import com.zenletor.videos.data.R
import com.zenletor.videos.data.StatusBarUtil
import com.zenletor.videos.data.VideoBean
import com.zenletor.videos.data.VideoPlayerBuilder
import com.zenletor.videos.data.VideoRepository
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.video.jocker.video.LandLayoutVideo

class DetailActivity :BaseActivity() {

    /**
     * Set from the Intent extra in onCreate before anything else uses it; if the extra is missing
     * the activity finishes before this is assigned.
     */
    private lateinit var videoBean: VideoBean
    /**
     * Shared with RecommendAdapter: while true, getItemCount adds one loading footer row, and the
     * scroll listener starts no new load.
     */
    private var loading = false
    private val adapter = RecommendAdapter(this,  ArrayList())
    private lateinit var binding: ActivityDetailBinding
    private val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    /**
     * Last page that came back from the repository; it only changes inside the load callback.
     */
    private var pageIndex = 0


    /**
     * True only when a player was handed over, and then onBackPressed plays the animated exit.
     */
    private var animateBack = false
    /**
     * The handed-over player's window Y minus the status bar height, measured at hand-over; the
     * exit animation slides the player back to this margin.
     */
    private var playerTopOffset = 0
    private lateinit var player: LandLayoutVideo

    /**
     * Kept so exitWithAnimation can cancel a slide-in that is still running.
     */
    private var enterAnimator: ValueAnimator? = null
    private var exitCallback: ((LandLayoutVideo) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)

        // 让 DetailActivity 自己管理 StatusBar
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        // Content draws under the transparent status bar, so top margins below add the status bar
        // height themselves.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN



        binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)


        val bean = intent.getSerializableExtra("EXTRA_KEY_VIDEO_INFO") as? VideoBean
        if (bean == null) {
            finish()
            return
        }
        videoBean = bean

        // The static slot is cleared so a later DetailActivity does not take the same player
        // again.
        pendingVideo?.let {
            attachTransferredPlayer(it)
            pendingVideo = null
            animateBack = true
        } ?: setupPlayer()

        // Moved from the static slot into this instance, then cleared, so only this screen gets
        // the callback.
        exitCallback = pendingCallback
        pendingCallback = null

        (player.backButton.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            topMargin = DisplayUtil.dp(this@DetailActivity, 17f) + StatusBarUtil.INSTANCE.getStatusBarHeight(this@DetailActivity)
            player.backButton.layoutParams = this
        }

        binding.recyclerView.apply {
            adapter = this@DetailActivity.adapter
            layoutManager = this@DetailActivity.layoutManager
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if(loading){
                        return
                    }
                    // Loads ahead of the end: with 8 items, a last visible index of 5 gives 6 >= 6
                    // and starts the next page.
                    if (this@DetailActivity.layoutManager.findLastVisibleItemPosition() + 1 >= this@DetailActivity.adapter.items.size - 2) {
                        loadRecommendations(false)
                    }
                }
            })
        }
        binding.titleTextView.text = videoBean.title
        binding.accountTextView.text = videoBean.author.name
        Glide.with(this)
            .load(videoBean.author.avatarUrl)
            .placeholder(R.drawable.ic_default_avatar)
            .error(R.drawable.ic_default_avatar)
            .fallback(R.drawable.ic_default_avatar)
            .apply(RequestOptions.bitmapTransform(CenterCrop()))
            .into(binding.avatarImageView)

        loadRecommendations(true)
    }

    private fun setupPlayer(){
        player = LandLayoutVideo(this).also { newPlayer ->


            val lp = newPlayer.layoutParams as? ConstraintLayout.LayoutParams ?: ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )

            // Full width with height 0 plus a 1920:1080 ratio makes the height follow the width; a
            // 1080 px wide screen gives about 607.5 px.
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            lp.height = 0
            lp.dimensionRatio = "1920:1080"

            newPlayer.layoutParams = lp
            // The root must be a ConstraintLayout for these params, as other methods here cast the
            // player's params to that type.
            binding.root.addView(newPlayer)
        }
        val imageView = AppCompatImageView(this).apply {
            Glide.with(this@DetailActivity)
                .load(videoBean.coverUrl)
                .error(R.drawable.video_cover_default_layer)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(this)
        }
        VideoPlayerBuilder()
            .setIsTouchWiget(false)
            .setUrl(videoBean.videoUrl)
            .setVideoTitle(videoBean.title)
            .setCacheWithPlay(true)
            .setRotateViewAuto(true)
            .setLockLand(true)
            .setThumbImageView(imageView)
            .setIsTouchWiget(true)
            .setPlayTag("RecyclerView2List")
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setPlayPosition(1)
            .build(player)


        player.setOnBackClick {
            onBackPressed()
        }
        player.showBackButton()
        player.fullscreenButton.setOnClickListener {
            player.startWindowFullscreen(this,true,true)
        }
    }

    private fun attachTransferredPlayer(video: LandLayoutVideo) {
        player = video

        // Taken while the player is still in its old parent, so it records where it sits on screen
        // right now.
        val topOffset = (StatusBarUtil.INSTANCE.getViewYInWindow(player) - StatusBarUtil.INSTANCE.getStatusBarHeight(this))
        playerTopOffset = topOffset

        (player.parent as ViewGroup).removeView(player)

        // Reuses the player's existing params object, which must already be
        // ConstraintLayout.LayoutParams.
        val lp = player.layoutParams as ConstraintLayout.LayoutParams
        lp.topToTop = binding.root.id
        lp.setMargins(0, topOffset, 0, 0)
        binding.root.addView(player)
        player.layoutParams = lp

        player.setOnBackClick {
            onBackPressed()
        }
        player.showBackButton()

        player.fullscreenButton.setOnClickListener {
            player.startWindowFullscreen(this,true,true)
        }

        // The top margin goes from topOffset to 0 over 300 ms, so the player starts where it was
        // and slides to the top (e.g. 400 down to 0).
        enterAnimator = ValueAnimator.ofInt(topOffset, 0).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { anim ->
                val params = player.layoutParams as ConstraintLayout.LayoutParams
                params.setMargins(0, anim.animatedValue as Int, 0, 0)
                player.requestLayout()
            }
            start()
        }
    }



    override fun onBackPressed() {
        if (animateBack) {
            exitWithAnimation()
        } else {
            super.onBackPressed()
        }
    }

    private fun exitWithAnimation() {
        // Stops the slide-in so that two animators never write the same margin at once.
        enterAnimator?.cancel()
        // Starts at the current margin, so an exit during the slide-in goes back from there (e.g.
        // 200 to 400 when the offset was 400).
        ValueAnimator.ofInt((player.layoutParams as ConstraintLayout.LayoutParams).topMargin, playerTopOffset).apply {
            duration = 300
            addUpdateListener { anim ->
                val params = player.layoutParams as ConstraintLayout.LayoutParams
                params.setMargins(0, anim.animatedValue as Int, 0, 0)
                player.requestLayout()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                // With a callback, the player is taken out of this layout before it is handed
                // back; then the screen finishes with no transition, so the player looks as if it
                // stays in place.
                override fun onAnimationEnd(animation: Animator) {
                    exitCallback?.let {
                        (player.parent as ViewGroup).removeView(player)
                        it(player)
                    }
                    finish()
                    overridePendingTransition(0, 0)
                }

                override fun onAnimationCancel(animation: Animator) = Unit

                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            start()
        }
    }

    /**
     * Sets loading before notifying, so the inserted row at index items.size is the footer that
     * getItemCount now counts.
     */
    private fun loadRecommendations(clear: Boolean) {
        loading = true
        adapter.notifyItemInserted(adapter.items.size)
        // A cleared load asks for page 0; otherwise the page after the last one that came back
        // (after page 0, page 1).
        val nextPage = if (clear) 0 else pageIndex + 1
        VideoRepository.loadVideos(8, nextPage, clear) { videos ->
            pageIndex = nextPage
            adapter.items.addAll(videos)
            loading = false
            // Clearing loading first lets the full refresh drop the footer and show the added
            // rows.
            adapter.notifyDataSetChanged()
        }
    }

    class RecommendAdapter(private val detailActivity: DetailActivity, val items: ArrayList<VideoBean>) : RecyclerView.Adapter<RecommendViewHolder>()  {

        override fun getItemCount(): Int {
            // One extra row for the loading footer while the activity is loading.
            return items.size + if (detailActivity.loading) 1 else 0
        }

        override fun getItemViewType(position: Int): Int {
            // The only position past the last item is the footer, which gets view type 1.
            return if (position == items.size) 1 else 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendViewHolder {
            return if (viewType == 1) {
                val view = LayoutInflater.from(detailActivity)
                    .inflate(R.layout.item_recycler_view_loading_more, parent, false)
                RecommendViewHolder(detailActivity, view,1)
            } else {
                val view = LayoutInflater.from(detailActivity)
                    .inflate(R.layout.item_history, parent, false)
                RecommendViewHolder(detailActivity, view,0)
            }
        }

        override fun onBindViewHolder(holder: RecommendViewHolder, position: Int) {
            // The footer position has no bean to bind.
            if (position < items.size) {
                holder.bind(items[position])
            }
        }

        companion object
    }

    class RecommendViewHolder(val activity: Activity, private val rootView: View, private val viewType: Int) : RecyclerView.ViewHolder(rootView) {
        fun bind(bean: VideoBean) {
            // Footer holders have none of these views, so there is nothing to fill.
            if (viewType ==1) return
            rootView.findViewById<AppCompatTextView>(R.id.videoTitleTextView)?.text = bean.title
            rootView.findViewById<AppCompatTextView>(R.id.videoLengthTextView)?.text = bean.duration
            rootView.findViewById<AppCompatTextView>(R.id.videoAccountTextView)?.text = bean.author.name
            rootView.findViewById<AppCompatImageView>(R.id.videoCoverImageView)?.let {
                Glide.with(it.context)
                    .load(bean.coverUrl)
                    .error(R.drawable.video_cover_default_layer)
                    .apply {
                        apply(
                            RequestOptions.bitmapTransform(
                                RoundedCorners(CommonUtil.getScreenWidth(it.context) *6/360)
                            )
                        )
                    }
                    .into(it)
            }

            // Opens a new detail screen without handing over a player, so it builds a new player
            // and uses the normal transition.
            rootView.setOnClickListener {
                launch(
                    activity,
                    bean,
                )
            }
        }
    }

    companion object {
        /**
         * The static fields are filled before startActivity so the new activity's onCreate can
         * read them. The no-animation transition is used only when a player is handed over.
         */
        fun launch(
            activity: Activity,
            videoBean: VideoBean,
            video: LandLayoutVideo? = null,
            callback: ((LandLayoutVideo)->Unit)? = null
        ) {
            val intent = Intent(activity, DetailActivity::class.java).apply {
                putExtra("EXTRA_KEY_VIDEO_INFO", videoBean)
            }
            pendingVideo = video
            pendingCallback = callback

            activity.startActivity(intent)
            if (pendingVideo != null){
                activity.overridePendingTransition(0, 0)
            }
        }

        // 临时静态容器，用于跳转时传递播放器实例和回调
        private var pendingVideo: LandLayoutVideo? = null
        private var pendingCallback: ((LandLayoutVideo) -> Unit)?  = null

    }

}
