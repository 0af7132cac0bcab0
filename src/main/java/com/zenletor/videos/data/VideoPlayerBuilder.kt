/*
 * Stores player options in private fields through chainable setters, each returning the builder
 * via apply. build then copies them onto a StandardGSYVideoPlayer in a fixed order. Options never
 * set keep their defaults: empty url, title and tag, false flags, position -1 and no state
 * listener. build changes none of the builder's own fields, so one builder can be applied to
 * several players.
 */
package com.zenletor.videos.data

import android.view.View
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * Collects a player's options; build applies them, the last value of each winning.
 */
class VideoPlayerBuilder {
    private var url = ""
    private var videoTitle = ""
    private var cacheWithPlay = false
    private var rotateViewAuto = false
    private var lockLand = false
    private var thumbImageView: View? = null
    private var isTouchWiget = false
    private var playTag = ""
    private var showFullAnimation = false
    private var needLockFull = false
    private var playPosition = -1
    private var stateUiListener: GSYStateUiListener? = null

    fun setUrl(url: String) = apply { this.url = url }
    fun setVideoTitle(title: String) = apply { videoTitle = title }
    fun setCacheWithPlay(cacheWithPlay: Boolean) = apply { this.cacheWithPlay = cacheWithPlay }
    fun setRotateViewAuto(rotateViewAuto: Boolean) = apply { this.rotateViewAuto = rotateViewAuto }
    fun setLockLand(lockLand: Boolean) = apply { this.lockLand = lockLand }
    fun setThumbImageView(view: View) = apply { thumbImageView = view }
    fun setIsTouchWiget(isTouchWiget: Boolean) = apply { this.isTouchWiget = isTouchWiget }
    fun setPlayTag(playTag: String) = apply { this.playTag = playTag }
    fun setShowFullAnimation(showFullAnimation: Boolean) = apply { this.showFullAnimation = showFullAnimation }
    fun setNeedLockFull(needLockFull: Boolean) = apply { this.needLockFull = needLockFull }
    fun setPlayPosition(playPosition: Int) = apply { this.playPosition = playPosition }
    fun setGSYStateUiListener(listener: GSYStateUiListener) = apply { stateUiListener = listener }

    fun build(player: StandardGSYVideoPlayer) {
        // The thumbnail view is passed only when one was given; otherwise the player is not told
        // about one.
        thumbImageView?.let { player.setThumbImageView(it) }
        // setUp receives the url, the cache-while-playing flag and the title in one call. The
        // setters after it then adjust the player that was just set up.
        player.setUp(url, cacheWithPlay, videoTitle)
        player.setPlayTag(playTag)
        player.setPlayPosition(playPosition)
        player.setRotateViewAuto(rotateViewAuto)
        player.setLockLand(lockLand)
        player.setShowFullAnimation(showFullAnimation)
        player.setNeedLockFull(needLockFull)
        player.setIsTouchWiget(isTouchWiget)
        player.setGSYStateUiListener(stateUiListener)
    }
}
