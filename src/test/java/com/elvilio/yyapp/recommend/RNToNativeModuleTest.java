/*
 * Calls RNToNativeModule.RNOpenOneVC with a path and uuid map and reads the next activity started
 * on the application. later() advances the main looper one second between calls, because a second
 * call made at once starts nothing. ImgDetail opens DetailActivity, videoDetail opens
 * VideoPlayActivity, and UserProfile starts nothing. RNGoBack finishes the React activity.
 */
package com.elvilio.yyapp.recommend;

import static com.elvilio.yyapp.recommend.RecommendViewTest.assertOpens;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elvilio.yyapp.MainApplication;
import com.elvilio.yyapp.MyReactActivity;
import com.elvilio.yyapp.recommend.activity.DetailActivity;
import com.elvilio.yyapp.recommend.activity.VideoPlayActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RNToNativeModule called through the host. */
@RunWith(RobolectricTestRunner.class)
public class RNToNativeModuleTest {

    private RNToNativeModule module;

    private Intent open(String path, String uuid) {
        WritableMap map = Arguments.createMap();
        map.putString("path", path);
        map.putString("uuid", uuid);
        module.RNOpenOneVC(map);
        // Null when the call started no activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void opensTheScreenForAPathOnceAndGoesBack() {
        // Forces setup to build a new React host so the module lookup below finds this test's
        // instance.
        MainApplication.mReactInstanceManager = null;
        MyReactActivity activity = Robolectric.buildActivity(MyReactActivity.class).setup().get();
        module = MainApplication.mReactInstanceManager.getCurrentReactContext().getNativeModule(RNToNativeModule.class);
        // Lets work posted during host start run, and leaves a second before the first open.
        later();

        Intent article = open("ImgDetail", "p1");
        assertOpens(DetailActivity.class, "uuid", "p1", article);
        // started from the application context: only as a new task
        assertTrue((article.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // a second call at once is ignored
        assertNull(open("ImgDetail", "p1"));
        later();
        Intent video = open("videoDetail", "p2");
        assertOpens(VideoPlayActivity.class, "uuid", "p2", video);
        assertTrue((video.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        later();
        // A second has passed, so this null comes from the unhandled path rather than from the
        // rapid-call guard.
        assertNull(open("UserProfile", "u1"));

        // RNGoBack closes the top screen
        module.RNGoBack();
        assertTrue(activity.isFinishing());
    }
}
