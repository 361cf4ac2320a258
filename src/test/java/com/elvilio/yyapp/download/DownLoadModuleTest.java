/*
 * Robolectric tests of the download native module against the local backend server. Before each
 * test the server and a fresh React host start, the permissions listed by DownLoadUtils are
 * granted, and the log is cleared. Events the module sends to JS are read back from the
 * "ReactNativeJS" log tag and parsed as JSON. Their status codes are joined into one string so
 * sequences can be matched. Results arrive asynchronously, so await idles the main looper and
 * polls until the wanted status shows up.
 */
package com.elvilio.yyapp.download;

import android.os.Looper;

import com.elvilio.yyapp.MainApplication;
import com.elvilio.yyapp.MyReactActivity;
import com.elvilio.yyapp.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownLoadModuleTest {
    /**
     * Base URL for files served by the backend under its files/ path.
     */
    private static final String FILES = BackendServer.BASE_URL + "files/";
    private static final String[] PERMISSIONS = DownLoadUtils.PERMISSIONS;
    private DownLoadModule mModule;

    @Before
    public void startHost() {
        BackendServer.start();
        MainApplication.mReactInstanceManager = null;
        Robolectric.buildActivity(MyReactActivity.class).setup();
        mModule = MainApplication.mReactInstanceManager.getCurrentReactContext().getNativeModule(DownLoadModule.class);
        // Granted after the host is up, so each test starts with permission; a test that needs a
        // denial revokes it itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ShadowLog.clear();
    }

    /** The events named so far, each as its map. */
    private static List<JSONObject> events(String name) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) {
            // A log line is the event name, a space, then JSON whose "NativeMap" object holds the
            // event fields. The substring skips the name plus that space.
            if (item.msg.startsWith(name + " ")) {
                list.add(new JSONObject(item.msg.substring(name.length() + 1)).getJSONObject("NativeMap"));
            }
        }
        return list;
    }

    /** Runs the main looper until an event with this status comes. */
    private static JSONObject await(String name, int status) throws Exception {
        // At most 1000 rounds with a 10 ms sleep each, so about ten seconds plus idle time. After
        // that it fails and lists the events seen.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Returns the first event with the wanted status; events with other statuses are
            // skipped.
            for (JSONObject map : events(name)) if (map.getInt("status") == status) return map;
            Thread.sleep(10);
        }
        throw new AssertionError("no " + name + " " + status + " in " + events(name));
    }

    private static String statuses() throws Exception {
        StringBuilder s = new StringBuilder();
        // Appends one digit per event for the codes used here; for example, statuses 1, 2, 2, 5
        // give "1225".
        for (JSONObject map : events("DownIngEvent")) s.append(map.getInt("status"));
        return s.toString();
    }

    @Test
    public void downloadEndsWithServedFileThenIsReportedAtOnceAndRemoved() throws Exception {
        mModule.startDownLoad(FILES + "dl_medium.bin", "medium.bin", "d1");
        JSONObject done = await("DownIngEvent", 5);
        // The regex needs a 1, then at least one 2, then a single 5 at the end: "1225" matches,
        // "15" does not.
        assertTrue(statuses(), statuses().matches("122*5"));
        assertEquals("d1", done.getString("downId"));
        // Progress is a percentage, 100 on completion, checked within 0.01.
        assertEquals(100.0, done.getDouble("progress"), 0.01);
        File file = new File(done.getString("filePath"));
        assertEquals("medium.bin", file.getName());
        // The downloaded bytes must equal the served source file, read from the stubs data folder
        // relative to the working directory.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/com/elvilio/yyapp/backend/data/dl_medium.bin")),
                Files.readAllBytes(file.toPath()));

        // 已下载完成：立即报 5，不再请求
        ShadowLog.clear();
        mModule.startDownLoad(FILES + "dl_medium.bin", "medium.bin", "d2");
        // The check runs right after the call with no looper idle, so the cached file must be
        // reported synchronously and as the only event.
        assertEquals("5", statuses());
        assertEquals("d2", events("DownIngEvent").get(0).getString("downId"));
        assertEquals(file.getPath(), events("DownIngEvent").get(0).getString("filePath"));

        // A path that does not exist must produce no RemoveDownEvent, since exactly one is
        // expected after both calls.
        mModule.remove("/no/such/file");
        mModule.remove(file.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events("RemoveDownEvent").size());
        assertEquals(1, events("RemoveDownEvent").get(0).getInt("status"));
        assertFalse(file.exists());
        // Removing the file must not send any further download event.
        assertEquals("5", statuses());
    }

    @Test
    public void noPermissionFailedFetchAndPause() throws Exception {
        // With permissions denied, startDownLoad must report status 6 at once, with no event
        // before it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        mModule.startDownLoad(FILES + "dl_small.bin", "small.bin", "d3");
        assertEquals("6", statuses());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ShadowLog.clear();
        mModule.startDownLoad(FILES + "missing.bin", "missing.bin", "d4");
        // A URL the server does not have must end in status 4 for that download id.
        assertEquals("d4", await("DownIngEvent", 4).getString("downId"));

        // 暂停按 url 找到正在下载的任务
        ShadowLog.clear();
        String url = FILES + "slow_large.bin";
        mModule.startDownLoad(url, "slow.bin", "d5");
        // Waits for a progress event, so the pause hits a transfer that is already running.
        await("DownIngEvent", 2);
        mModule.onPauseDownLoad(url);
        // Read without idling the looper, so the pause event with status 3 must be sent during
        // onPauseDownLoad itself.
        assertEquals(3, events("DownOnPauseEvent").get(0).getInt("status"));
        String before = statuses();
        // After 800 ms and a looper idle, no new download events may appear, and the stored info
        // for the URL must hold PAUSE.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, statuses());
        assertEquals(DownLoadUtils.PAUSE, DownLoadUtils.getInfo(url).progress.status);
    }
}
