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
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The "YYVideoView" and "MyVideo" views, made by their managers through the host. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewManagersTest {
    static final String URL = "http://localhost:18088/files/video1.mp4";
    ActivityController<MyReactActivity> host;
    ThemedReactContext context;
    final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // the shadow player needs to know the source: 2 s long, prepared at once
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(2000, 0));
        MainApplication.mReactInstanceManager = null;
        host = Robolectric.buildActivity(MyReactActivity.class).setup();
        context = new ThemedReactContext(MainApplication.mReactInstanceManager.getCurrentReactContext(), host.get());
        ShadowLog.clear();
    }

    private <T> T manager(String name) {
        return (T) MainApplication.mReactInstanceManager.createViewManager(name);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String events() {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) all.append(item.msg).append('\n');
        ShadowLog.clear();
        return all.toString();
    }

    /** Keeps the media players the view creates (test-only factory). */
    private void capturePlayers(com.dueeeke.videoplayer.player.VideoView view) {
        view.setPlayerFactory(new PlayerFactory<IjkPlayer>() {
            @Override
            public IjkPlayer createPlayer() {
                return new IjkPlayer() {
                    @Override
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
        manager.setLikeNume(view, "7");
        manager.setIsAttent(view, false);
        manager.startPlay(view, true);   // autoStart before url: nothing to play yet
        manager.setUrl(view, URL);
        idle();
        String events = events();
        assertTrue(events, events.contains("onVideoPrepared {\"NativeMap\":{\"onPrepared\":\"2000\"}}"));
        assertTrue(events, events.contains("onVideoStart"));
        assertTrue(view.isPlaying());
        assertEquals("7", ((TextView) view.findViewById(R.id.like_count)).getText().toString());

        view.findViewById(R.id.ln_like).performClick();
        view.findViewById(R.id.ln_share).performClick();
        view.getController().onDoubleTap(null);
        events = events();
        assertTrue(events, events.contains("onLike") && events.contains("onShare") && events.contains("onDLike"));

        manager.setPause(view, true);    // toggles: pause, then resume
        assertFalse(view.isPlaying());
        assertTrue(events().contains("onVideoPause"));
        manager.setPause(view, true);
        assertTrue(view.isPlaying());

        // the host's pause and resume follow the activity
        host.pause();
        assertFalse(view.isPlaying());
        host.resume();
        assertTrue(view.isPlaying());

        view.findViewById(R.id.back).performClick();    // releases, then tells JS
        assertFalse(view.isPlaying());
        assertTrue(events().contains("onGoBack {\"NativeMap\":{\"onGoBack\":false}}"));
    }

    @Test
    public void myVideoPropsActOnTheView() {
        Videomanager manager = manager("MyVideo");
        MyVideoView view = manager.createView(context);
        host.get().setContentView(view);
        capturePlayers(view);
        manager.setUrl(view, URL);
        manager.startPlay(view, true);
        idle();
        assertTrue(events().contains("onVideoStart"));

        manager.setMute(view, true);
        assertEquals(0f, shadowOf(players.get(0)).getLeftVolume(), 0f);
        assertTrue(view.findViewById(R.id.my_video_mute).isSelected());
        manager.setMute(view, false);
        assertEquals(1f, shadowOf(players.get(0)).getLeftVolume(), 0f);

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
        full.performClick();
        assertTrue(view.isFullScreen());
        String events = events();
        assertTrue(events, events.contains("ISFULL") && events.contains("onVideoFull {\"NativeMap\":{\"isFull\":true}}"));
        full.performClick();
        assertFalse(view.isFullScreen());
        assertTrue(events().contains("onVideoFull {\"NativeMap\":{\"isFull\":false}}"));
    }

    @Test
    public void completionReplayAndRelease() {
        Videomanager manager = manager("MyVideo");
        MyVideoView view = manager.createView(context);
        capturePlayers(view);
        manager.setComplete(view, true);
        manager.setMute(view, true);     // before any player: applied once prepared
        manager.setUrl(view, URL);
        manager.startPlay(view, true);
        idle();
        assertEquals(0f, shadowOf(players.get(0)).getLeftVolume(), 0f);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));   // not looping: completes
        assertTrue(events().contains("onVideoEnd"));
        View replay = view.findViewById(R.id.my_video_complete);
        assertEquals(View.VISIBLE, replay.getVisibility());
        replay.performClick();
        idle();
        assertTrue(view.isPlaying());
        assertEquals(View.GONE, replay.getVisibility());

        manager.setLooping(view, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));   // looping: no end
        assertTrue(view.isPlaying());
        assertFalse(events().contains("onVideoEnd"));

        manager.setRelease(view, true);
        assertFalse(view.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        manager.setRelease(view, true);  // released twice: nothing more
        manager.startPlay(view, true);   // idle again: a new player
        idle();
        assertEquals(2, players.size());
        assertTrue(view.isPlaying());
    }
}
