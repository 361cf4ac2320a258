/*
 * Drives the YYVideoView and MyVideo view managers that the React host registers, under
 * Robolectric, with a shadow media player that knows one 2-second URL. Each test starts a fresh
 * MyReactActivity in setUp, which rebuilds the shared ReactInstanceManager. The tests then make
 * views through a manager, set props, and read back play state, controller widgets and the events,
 * which show up as log lines under the tag ReactNativeJS. Reading the events clears them, so each
 * check sees only what happened since the previous read.
 */
package com.elvilio.yyapp.yyvideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dueeeke.videoplayer.ijk.IjkPlayer;
import com.dueeeke.videoplayer.player.PlayerFactory;
import com.elvilio.yyapp.MainApplication;
import com.elvilio.yyapp.MyReactActivity;
import com.elvilio.yyapp.R;
import com.facebook.react.uimanager.ThemedReactContext;

import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

/** The views made by their managers through the host; the play-state rules. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewManagersTest {
    /**
     * Must match the data source registered in setUp, or the shadow player has no media info for
     * it.
     */
    static final String URL = "http://localhost:18088/files/video1.mp4";
    ActivityController<MyReactActivity> host;
    ThemedReactContext context;
    /**
     * Filled by capturePlayers with each MediaPlayer in creation order, so get(0) is the first and
     * size() counts how many were made.
     */
    final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // 2 s long, prepared at once
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Cleared so that setup() below builds a new instance manager rather than reusing the
        // previous test's static one; the context below reads the new one back.
        MainApplication.mReactInstanceManager = null;
        host = Robolectric.buildActivity(MyReactActivity.class).setup();
        // Views are created from this context, which joins the host's React context to the
        // activity; host.pause() and host.resume() later reach the views through it.
        context = new ThemedReactContext(MainApplication.mReactInstanceManager.getCurrentReactContext(), host.get());
        // Drops startup log lines so the first events() call sees only this test's events.
        ShadowLog.clear();
    }

    /**
     * Unchecked cast: the type of the variable it is assigned to picks the manager class, so a
     * wrong name fails with ClassCastException at that assignment.
     */
    private <T> T manager(String name) {
        return (T) MainApplication.mReactInstanceManager.createViewManager(name);
    }

    /**
     * Runs main-looper tasks due within ms of simulated time; idle(0) runs what is already due,
     * such as the zero-delay preparation.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Joins every ReactNativeJS message, one per line, and clears the log, so two calls never
     * report the same event.
     */
    private static String events() {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) all.append(item.msg).append('\n');
        ShadowLog.clear();
        return all.toString();
    }

    /**
     * Swaps in an IjkPlayer factory whose setOptions hook records the player's inner MediaPlayer,
     * so tests can read volume and state from its shadow; it must be set before the view creates
     * its player.
     */
    private void capturePlayers(com.dueeeke.videoplayer.player.VideoView view) {
        view.setPlayerFactory(new PlayerFactory<IjkPlayer>() {
            public IjkPlayer createPlayer() {
                return new IjkPlayer() {
                    public void setOptions() {
                        players.add(mMediaPlayer);
                    }
                };
            }
        });
    }

    @Test
    public void yyVideoViewPlaysItsUrlAndSendsItsEvents() {
        YYVideoManager manager = manager("YYVideoView");
        YYVideoView view = manager.createView(context);
        manager.setLikeNum(view, "7");
        manager.startPlay(view, true);   // autoStart before url
        manager.setUrl(view, URL);
        // Preparation and start both happen here, since the registered media has no preparation
        // delay.
        idle(0);
        String events = events();
        // The prepared event carries the duration as a string: 2000 from the registered media
        // info.
        assertTrue(events, events.contains("onVideoPrepared {\"NativeMap\":{\"onPrepared\":\"2000\"}}") && events.contains("onVideoStart"));
        assertTrue(view.isPlaying());
        assertEquals("7", ((TextView) view.findViewById(R.id.like_count)).getText().toString());

        view.findViewById(R.id.ln_like).performClick();
        view.getController().onDoubleTap(null);
        events = events();
        assertTrue(events, events.contains("onLike") && events.contains("onDLike"));

        manager.setPause(view, true);    // toggles: pause, then resume
        assertFalse(view.isPlaying());
        assertTrue(events().contains("onVideoPause"));
        manager.setPause(view, true);
        assertTrue(view.isPlaying());

        // Activity pause stops playback and resume restarts it, since the view follows the host's
        // lifecycle.
        host.pause();
        assertFalse(view.isPlaying());
        host.resume();
        assertTrue(view.isPlaying());

        // Back stops playback and reports onGoBack with false.
        view.findViewById(R.id.back).performClick();
        assertFalse(view.isPlaying());
        assertTrue(events().contains("onGoBack {\"NativeMap\":{\"onGoBack\":false}}"));
        assertNotNull(view.getController().getParent());   // the controls stay after release
    }

    @Test
    public void seekBeforePreparedStartsPlaybackThere() {
        YYVideoManager yy = manager("YYVideoView");
        Videomanager my = manager("MyVideo");
        for (com.dueeeke.videoplayer.player.VideoView view
                : Arrays.asList(yy.createView(context), my.createView(context))) {
            view.setUrl(URL);
            view.seekTo(500);    // idle: no player yet, playback starts
            view.seekTo(1000);   // preparing
            idle(0);
            assertTrue(view.isPlaying());
            // The position is the second seek, 1000, not 500: the later seek wins while the player
            // prepares.
            assertEquals(1000, view.getCurrentPosition());
            view.release();
        }
    }

    @Test
    public void inflatedYYControllerTakesTaps() {
        YYVideoView view = ((YYVideoManager) manager("YYVideoView")).createView(context);
        YYVideoController<?> controller = new YYVideoController<>(context, (android.util.AttributeSet) null);
        view.setVideoController(controller);
        controller.findViewById(R.id.ln_like).performClick();
        controller.findViewById(R.id.bt_add).performClick();   // before any setIsAttent
        controller.onDoubleTap(null);
        // One click plus one double tap leave the like selected, so a double tap does not toggle
        // it back off.
        assertTrue(controller.getImageLike().isSelected());
    }

    @Test
    public void droppedYYViewLeavesTheHost() {
        // A one-slot array, so the anonymous subclass can change the count.
        final int[] calls = {0};
        YYVideoView view = new YYVideoView(context) {
            @Override
            public void onHostPause() {
                calls[0]++;
            }
        };
        ((YYVideoManager) manager("YYVideoView")).onDropViewInstance(view);
        host.pause();
        assertEquals(0, calls[0]);
    }

    @Test
    public void myVideoPropsActOnTheView() {
        Videomanager manager = manager("MyVideo");
        MyVideoView view = manager.createView(context);
        host.get().setContentView(view);
        capturePlayers(view);
        manager.setUrl(view, URL);
        manager.startPlay(view, true);
        idle(0);
        assertTrue(events().contains("onVideoStart"));

        manager.setMute(view, true);
        // Mute sets volume 0 on the captured player and unmute sets it back to 1.
        assertEquals(0f, shadowOf(players.get(0)).getLeftVolume(), 0f);
        manager.setMute(view, false);
        assertEquals(1f, shadowOf(players.get(0)).getLeftVolume(), 0f);

        // setSpeed(true) shows the speed button; tapping it opens a popup whose 1.5 entry sets the
        // rate to 1.5 and the label to 1.5X.
        manager.setSpeed(view, true);
        TextView speed = view.findViewById(R.id.my_video_speed);
        assertEquals(View.VISIBLE, speed.getVisibility());
        speed.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_1_5).performClick();
        assertEquals(1.5f, view.getSpeed(), 0f);
        assertEquals("1.5X", speed.getText().toString());

        manager.setScreen(view, true);
        View full = view.findViewById(R.id.my_video_full);
        // Each tap toggles full screen and sends onVideoFull with the new state.
        full.performClick();
        assertTrue(view.isFullScreen());
        assertTrue(events().contains("onVideoFull {\"NativeMap\":{\"isFull\":true}}"));
        full.performClick();
        assertFalse(view.isFullScreen());
        assertTrue(events().contains("onVideoFull {\"NativeMap\":{\"isFull\":false}}"));

        // A lifecycle pause is undone by resume, but a pause set through the prop survives it.
        host.pause();
        host.resume();
        assertTrue(view.isPlaying());
        manager.setPause(view, true);
        host.pause();
        host.resume();
        assertFalse(view.isPlaying());   // the user's pause holds
    }

    @Test
    public void completionReplayAndRelease() {
        Videomanager manager = manager("MyVideo");
        MyVideoView view = manager.createView(context);
        capturePlayers(view);
        manager.setComplete(view, true);
        manager.setMute(view, true);     // before any player
        manager.setUrl(view, URL);
        manager.startPlay(view, true);
        idle(0);
        // The mute set before any player existed was applied to the first player.
        assertEquals(0f, shadowOf(players.get(0)).getLeftVolume(), 0f);

        // 2500 ms passes the 2000 ms length, so playback completes and the replay control shows.
        idle(2500);
        assertTrue(events().contains("onVideoEnd"));
        View replay = view.findViewById(R.id.my_video_complete);
        assertEquals(View.VISIBLE, replay.getVisibility());
        replay.performClick();
        idle(0);
        assertTrue(view.isPlaying());
        assertEquals(View.GONE, replay.getVisibility());

        // With looping on, the next 2500 ms wrap back to the start instead of ending.
        manager.setLooping(view, true);
        idle(2500);
        assertTrue(view.isPlaying() && !events().contains("onVideoEnd"));

        // Release stops playback and moves the shadow player to END.
        manager.setRelease(view, true);
        assertFalse(view.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        manager.setRelease(view, true);  // twice: no-op
        manager.startPlay(view, true);   // a new player
        idle(0);
        // A count of 2 shows that startPlay after release made a new player rather than reusing
        // the ended one.
        assertEquals(2, players.size());
        assertTrue(view.isPlaying());
    }
}
