package com.zenletor.videos.data;

/**
 * An event of a media player, as PlayerEventListener receives it.
 */
public final class PlayerEvent {
}
