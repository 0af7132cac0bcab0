/*
 * Callback that receives a PlayerEvent together with an IMediaPlayer.
 */
package com.zenletor.videos.data;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface PlayerEventListener {

    void onPlayerEvent(IMediaPlayer iMediaPlayer, PlayerEvent event);
}
