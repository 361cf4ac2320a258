/*
 * Plays post p2's video in VideoPlayActivity against BackendServer and checks how the like,
 * follow, comment, share and back controls change the views, the stored post and playback. setUp
 * rewinds the server, registers the video file with ShadowMediaPlayer and logs in before each
 * test. waitFor polls and idles the main looper because the replies come from background threads.
 * Further tests cover the YYVideo settings, a seek made before any player exists, and the no-data
 * path for an unknown uuid.
 */
package com.elvilio.yyapp.recommend.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvilio.yyapp.R;
import com.elvilio.yyapp.backend.BackendServer;
import com.elvilio.yyapp.popup.SharePopup;
import com.elvilio.yyapp.recommend.YYVideo;
import com.elvilio.yyapp.recommend.event.CommentAddEvent;
import com.elvilio.yyapp.utils.sharedutils.SharedUserUtils;
import com.elvilio.yyapp.yyvideo.YYVideoController;

import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Seeded video post p2 (Bob's, 3 likes, 2 comments) seen by Carol, who follows Bob. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
        BackendServer.reset();
        // Without this entry ShadowMediaPlayer has no info for the URL; 2000 is the duration in ms
        // and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BackendServer.BASE_URL + "files/video1.mp4"),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        SharedUserUtils.getInstance().setIsUserLogin(true);
        SharedUserUtils.getInstance().saveUserToken("token-carol");
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // This loop stops at the deadline and then checks the condition once more, so the test
        // fails with a plain assertion.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(VideoPlayActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean backendLikes(int n) {
        // Number covers the Double the server stores; intValue compares whole likes.
        return ((Number) BackendServer.post("p2").get("like_num")).intValue() == n;
    }

    @Test
    public void playsThePostsVideoAndItsControlsWork() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("uuid", "p2");
        ActivityController<VideoPlayActivity> screen = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        VideoPlayActivity a = screen.get();
        YYVideo video = a.findViewById(R.id.videoView);
        waitFor(video::isPlaying);
        assertEquals("3", text(a, R.id.like_count));
        assertEquals("2", text(a, R.id.comment_count));
        assertEquals("2021-05-02 10:05 · 来自上海", text(a, R.id.tv_time));

        a.findViewById(R.id.ln_like).performClick();
        // The count and the selected heart change on the click; the backend then follows, 3 to 4
        // and back to 3.
        assertEquals("4", text(a, R.id.like_count));
        assertTrue(a.findViewById(R.id.img_like).isSelected());
        waitFor(() -> backendLikes(4));
        a.findViewById(R.id.ln_like).performClick();
        assertEquals("3", text(a, R.id.like_count));
        waitFor(() -> backendLikes(3));
        YYVideoController controller = (YYVideoController) a.findViewById(R.id.video_root).getParent();
        // A null event is enough for this call; it takes the count from 3 to 4, as the first click
        // did.
        controller.onDoubleTap(null);        // double tap only likes
        assertEquals("4", text(a, R.id.like_count));
        waitFor(() -> backendLikes(4));

        CheckBox follow = a.findViewById(R.id.bt_add);
        // The follow box starts checked for this user, and one click unchecks it and shows a
        // toast.
        assertTrue(follow.isChecked());
        follow.performClick();
        assertFalse(follow.isChecked());
        assertEquals("取消关注", ShadowToast.getTextOfLatestToast());

        // Posting CommentAddEvent raises the shown count from 2 to 3, and that 3 is what the
        // comments screen receives below.
        EventBus.getDefault().post(new CommentAddEvent(2000));
        assertEquals("3", text(a, R.id.comment_count));
        a.findViewById(R.id.ln_comment).performClick();
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentPopupActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("p2", comments.getStringExtra("content_uuid"));
        assertEquals(3, comments.getIntExtra("comment_num", 0));
        // The first pause comes right after the comments screen was launched, so playback
        // continues; the next pause, with no launch, stops it.
        screen.pause();                      // keeps playing under the comments screen
        assertTrue(video.isPlaying());
        screen.resume().pause();             // otherwise leaving pauses it
        assertFalse(video.isPlaying());
        screen.resume();
        assertTrue(video.isPlaying());

        a.findViewById(R.id.ln_share).performClick();
        assertTrue(ReflectionHelpers.<SharePopup>getField(a, "sharePopup").isShowing());
        a.findViewById(R.id.back).performClick();
        assertFalse(video.isPlaying());
        assertTrue(a.isFinishing());
    }

    @Test
    public void theLayoutsVideoViewTakesControllerSettingsAndAnEarlySeek() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("uuid", "p2");
        VideoPlayActivity a = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        YYVideo video = a.findViewById(R.id.videoView);
        // These settings on the layout's YYVideo reach the activity's controller, which is checked
        // through its private mEnableOrientation.
        video.setNetWarning(false);
        video.setEnableOrientation(true);    // reaches the screen's controller
        assertTrue(ReflectionHelpers.<Boolean>getField(ReflectionHelpers.getField(a, "controller"), "mEnableOrientation"));

        YYVideo early = new YYVideo(a, null);
        early.setUrl(BackendServer.BASE_URL + "files/video1.mp4");
        // With no player yet, the seek takes effect once playback starts, so the position reads
        // 1500 of the 2000 ms file.
        early.seekTo(1500);                  // idle, no player yet: playback starts there
        waitFor(early::isPlaying);
        assertEquals(1500, early.getCurrentPosition());
        // This view belongs to no activity's layout, so the test releases its player itself.
        early.release();
    }

    @Test
    public void unknownPostShowsTheNoDataViewAndControlsWithoutDetailsDoNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("uuid", "nope");
        VideoPlayActivity a = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // isShown is true only when the view and all its ancestors are visible.
        waitFor(() -> a.findViewById(R.id.article_detail_no_data).isShown());
        for (int id : new int[] {R.id.ln_userinfo, R.id.ln_topic, R.id.add_comment, R.id.ln_like, R.id.ln_comment, R.id.ln_share}) {
            a.findViewById(id).performClick();
        }
        ((YYVideoController) a.findViewById(R.id.video_root).getParent()).onDoubleTap(null);
        // With no details, none of the clicks or the double tap started an activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.title_back).performClick();
        assertTrue(a.isFinishing());
    }
}
