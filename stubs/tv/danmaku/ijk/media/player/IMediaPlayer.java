/*
 * Stand-in for ijkplayer's media player interface, which is not served: a type only, as its one
 * caller, PlayerEventListener, names it.
 */
package tv.danmaku.ijk.media.player;

/**
 * No methods here, unlike ijkplayer's interface.
 */
public interface IMediaPlayer {
}
