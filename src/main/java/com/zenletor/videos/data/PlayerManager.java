/*
 * Pauses whichever player the library's static playingPlayer points at, and does nothing when no
 * player is playing.
 */
package com.zenletor.videos.data;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public final class PlayerManager {
    /**
     * Pauses the video that plays.
     */
    public static void onPause() {
        GSYBaseVideoPlayer player = GSYBaseVideoPlayer.playingPlayer;
        if (player != null) {
            player.onVideoPause();
        }
    }
}
