/*
 * Robolectric tests for the LandLayoutVideo player view, VideoPlayerBuilder, PlayerManager and
 * FullScreenVideoActivity. setUp adds a new player to a plain FragmentActivity's content frame,
 * idles the looper so the view is attached and laid out, and makes Wi-Fi the active network; tests
 * switch the network through network(). Player state is read from its fields such as
 * mCurrentState, and the start button image is compared by ConstantState. The tap helper feeds
 * touch events straight to the player's onTouchEvent at a fixed point, shifted in time so that two
 * calls can form a double tap.
 */
package com.video.jocker.video;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.video.jocker.detail.FullScreenVideoActivity;
import com.zenletor.videos.data.PlayerManager;
import com.zenletor.videos.data.R;
import com.zenletor.videos.data.VideoPlayerBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Rebuilt before every test, so each test starts from a fresh host activity and player.
     */
    private FragmentActivity activity;
    private LandLayoutVideo player;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        player = new LandLayoutVideo(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(player);
        ShadowLooper.idleMainLooper();
        // Wi-Fi is the default so a click on the start button plays without the metered-network
        // prompt.
        network(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void startButtonPlaysAsksFirstOnAMeteredNetworkAndStartsAtOnceWithoutOne() {
        // The first click starts playback and shows the pause icon; the second pauses and shows
        // the play icon.
        player.mStartButton.performClick();
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player.mCurrentState);
        assertStartImage(R.drawable.ic_player_pause);
        player.mStartButton.performClick();
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PAUSE, player.mCurrentState);
        assertStartImage(R.drawable.ic_player_play);

        // On a mobile network the click shows the hint and leaves the state at PAUSE until "继续播放"
        // is clicked.
        network(ConnectivityManager.TYPE_MOBILE);
        player.mStartButton.performClick();
        View hint = player.findViewById(R.id.errorHintLayout);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("播放将消耗流量", ((TextView) player.findViewById(R.id.errorHintMessageTextView)).getText().toString());
        TextView proceed = player.findViewById(R.id.errorHintClickTextView);
        assertEquals("继续播放", proceed.getText().toString());
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PAUSE, player.mCurrentState);
        proceed.performClick();
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player.mCurrentState);

        player.onVideoPause();
        // With no active network at all, the click must play at once without the hint.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        player.mStartButton.performClick();
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player.mCurrentState);
    }

    @Test
    public void completionResetsTimeAndProgress() {
        SeekBar progress = player.findViewById(R.id.progress);
        TextView time = player.findViewById(R.id.current);
        // Playback is started and progress and time are set by hand so the reset on completion can
        // be observed.
        player.startPlayLogic();
        progress.setProgress(50);
        time.setText("01:00");
        player.onAutoCompletion();
        assertEquals(0, progress.getProgress());
        assertEquals("00:00", time.getText().toString());
    }

    @Test
    public void backButtonAndTitleSwap() {
        // The back button and backClickView show and hide together, always opposite to the title.
        player.showBackButton();
        assertEquals(View.VISIBLE, player.getBackButton().getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.backClickView).getVisibility());
        assertEquals(View.GONE, player.getTitleTextView().getVisibility());
        player.hideBackButton();
        assertEquals(View.GONE, player.getBackButton().getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.backClickView).getVisibility());
        assertEquals(View.VISIBLE, player.getTitleTextView().getVisibility());
    }

    @Test
    public void fullscreenCopyUsesTheLandscapeLayoutAndItsBackReturns() {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The full-screen call returns a new LandLayoutVideo added to the same content frame,
        // marked full screen and showing the shrink icon.
        LandLayoutVideo copy = (LandLayoutVideo) player.startWindowFullscreen(activity, true, true);
        assertSame(content, copy.getParent());
        assertTrue(copy.isIfCurrentIsFullscreen());
        assertSame(ContextCompat.getDrawable(activity, R.drawable.ic_player_shrink).getConstantState(),
                copy.getFullscreenButton().getDrawable().getConstantState());
        // The copy's back area removes the copy and leaves the original in the content frame, no
        // longer full screen.
        copy.findViewById(R.id.backClickView).performClick();
        assertNull(copy.getParent());
        assertSame(content, player.getParent());
        assertFalse(player.isIfCurrentIsFullscreen());
    }

    @Test
    public void singleTapTogglesControlsUnlessAChangeRunsAndDoubleTapPlays() {
        View controls = player.findViewById(R.id.layout_bottom);
        // After one tap the looper is advanced by the double-tap timeout so the single tap is
        // confirmed and the bottom controls end up hidden.
        tap(0);
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout(), TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, controls.getVisibility());
        // With mChangeVolume set the next single tap leaves the controls as they are.
        player.mChangeVolume = true;
        tap(0);
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout(), TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, controls.getVisibility());

        tap(0);
        // The second tap lands 50 ms after the first, inside the double-tap timeout, and the
        // double tap must start playback.
        tap(50);
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player.mCurrentState);
    }

    @Test
    public void builderAppliesItsOptionsAndTheListenerHearsEachChange() {
        List<Integer> states = new ArrayList<>();
        AppCompatImageView thumb = new AppCompatImageView(activity);
        // setIsTouchWiget is called twice, and the later true value must win; the thumb view is
        // placed inside the player's R.id.thumb container.
        new VideoPlayerBuilder().setIsTouchWiget(false).setUrl("file:///v.mp4").setVideoTitle("标题")
                .setCacheWithPlay(true).setThumbImageView(thumb).setIsTouchWiget(true).setPlayTag("tag")
                .setPlayPosition(3).setGSYStateUiListener(state -> states.add(state)).build(player);
        assertEquals("file:///v.mp4", player.mUrl);
        assertEquals("标题", player.getTitleTextView().getText().toString());
        assertTrue(player.mCache);
        assertTrue(player.mIsTouchWiget);
        assertEquals("tag", player.mPlayTag);
        assertEquals(3, player.mPlayPosition);
        assertSame(player.findViewById(R.id.thumb), thumb.getParent());
        player.startPlayLogic();
        player.onVideoPause();
        // The listener must hear exactly PLAYING and then PAUSE, in that order.
        assertEquals(List.of(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, GSYBaseVideoPlayer.CURRENT_STATE_PAUSE), states);
    }

    @Test
    public void playerManagerPausesThePlayingVideo() {
        player.startPlayLogic();
        // PlayerManager.onPause is static and must pause the player that is playing.
        PlayerManager.onPause();
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PAUSE, player.mCurrentState);
    }

    @Test
    public void fullScreenActivityShowsThePendingPlayerAndHandsItBack() {
        ((FrameLayout) player.getParent()).removeView(player);
        // The player is detached first because a view can have only one parent, and the
        // full-screen activity adds it to its own root.
        List<LandLayoutVideo> handedBack = new ArrayList<>();
        // The pending player and back block are set on the companion before the activity is built,
        // since the activity reads them during setup.
        FullScreenVideoActivity.Companion.setPendingVideo(player);
        FullScreenVideoActivity.Companion.setPendingBackBlock(video -> {
            handedBack.add(video);
            return Unit.INSTANCE;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenVideoActivity.class)
                .putExtra("EXTRA_KEY_VIDEO_ID", "v1");
        FullScreenVideoActivity fullScreen = Robolectric.buildActivity(FullScreenVideoActivity.class, intent).setup().get();
        // The player must be added to fullScreenRoot and, once layout has run, fill its width.
        assertEquals(R.id.fullScreenRoot, ((View) player.getParent()).getId());
        ShadowLooper.idleMainLooper();
        assertEquals(((View) player.getParent()).getWidth(), player.getWidth());
        assertEquals(View.VISIBLE, player.getBackButton().getVisibility());
        // Back removes the player, hands it to the back block and finishes the activity.
        player.getBackButton().performClick();
        assertNull(player.getParent());
        assertEquals(List.of(player), handedBack);
        assertTrue(fullScreen.isFinishing());

        // Built without the video id the activity finishes, and a second build from the same
        // intent after the hand-off is also expected to finish.
        assertTrue(Robolectric.buildActivity(FullScreenVideoActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(FullScreenVideoActivity.class, intent).setup().get().isFinishing());
    }

    private void network(int type) {
        // A connected, available NetworkInfo of the given type with subtype 0 becomes the active
        // network.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private void assertStartImage(int resId) {
        assertSame(ContextCompat.getDrawable(activity, resId).getConstantState(),
                ((AppCompatImageView) player.mStartButton).getDrawable().getConstantState());
    }

    private void tap(long after) {
        // Both the clock and the event times are set to now plus after, so calls with after 0 and
        // then 50 put the two down events 50 ms apart; each up follows its down by 10 ms at the
        // same point (50, 50).
        long time = SystemClock.uptimeMillis() + after;
        SystemClock.setCurrentTimeMillis(time);
        player.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 50, 0));
        player.onTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 50, 50, 0));
    }
}
