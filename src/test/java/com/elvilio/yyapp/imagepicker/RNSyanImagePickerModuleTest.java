/*
 * Drives the image picker native module through a React host running in a Robolectric activity.
 * Each test calls showImagePicker, which answers a callback, or asyncShowImagePicker, which
 * answers a consumer. It then answers the ACTION_GET_CONTENT intent the activity started through
 * pick, and reads the "imgData" JSON string out of each reply map. Replies land in mReplies in
 * arrival order, so imgData(n) reads the n-th answer. The boolean passed to either call decides
 * whether the earlier selection is kept, as the last test traces.
 */
package com.elvilio.yyapp.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.elvilio.yyapp.MainApplication;
import com.elvilio.yyapp.MyReactActivity;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RNSyanImagePickerModuleTest {
    /**
     * Collects every reply in arrival order; imgData indexes into this list.
     */
    private final List<Object> mReplies = new ArrayList<>();
    private MyReactActivity mActivity;
    private RNSyanImagePickerModule mModule;

    @Before
    public void startHost() {
        // Clearing both statics makes setup build a new React host and drops a pending picker
        // callback from an earlier test; the module lookup below depends on setup having filled
        // mReactInstanceManager again.
        MainApplication.mReactInstanceManager = null;
        MainApplication.mPickerCallback = null;
        mActivity = Robolectric.buildActivity(MyReactActivity.class).setup().get();
        mModule = MainApplication.mReactInstanceManager.getCurrentReactContext()
                .getNativeModule(RNSyanImagePickerModule.class);
    }

    /** Answers the picker intent the activity started with the given items. */
    private void pick(int resultCode, Uri... uris) {
        ShadowActivity.IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        Intent data = new Intent();
        // A single item is also put in the data URI; with several items getData stays null and
        // only ClipData carries them.
        if (uris.length == 1) data.setData(uris[0]);
        for (Uri uri : uris) {
            // The first URI creates the ClipData and each later one is appended, so two URIs give
            // a clip of two items.
            if (data.getClipData() == null) data.setClipData(ClipData.newRawUri(null, uri));
            else data.getClipData().addItem(new ClipData.Item(uri));
        }
        // Delivers the result to the activity for the intent it started, which passes it on to the
        // module.
        shadowOf(mActivity).receiveResult(started.intent, resultCode, data);
    }

    private Uri file(String name) throws Exception {
        File file = new File(mActivity.getFilesDir(), name);
        // Three bytes, so each picked file exists with content the module can read.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return Uri.fromFile(file);
    }

    private JSONArray imgData(int reply) throws Exception {
        // Each reply is a ReadableMap whose "imgData" entry is a string holding a JSON array of
        // picked items.
        return new JSONArray((String) ((ReadableMap) mReplies.get(reply)).toHashMap().get("imgData"));
    }

    @Test
    public void showImagePickerReturnsThePickedItemsToTheCallback() throws Exception {
        mModule.showImagePicker(true, args -> mReplies.add(args[0]));
        // Peek rather than take, so pick can still consume this same started intent.
        Intent picker = shadowOf(mActivity).peekNextStartedActivityForResult().intent;
        assertArrayEquals(new String[]{"image/*", "video/*"}, picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        Uri video = Uri.parse("content://media.test/clips/b.mp4");
        // The shadow resolver serves this content URI with two bytes; the module copies it to a
        // local file, which the two-byte length check further down confirms.
        shadowOf(mActivity.getContentResolver()).registerInputStream(video, new ByteArrayInputStream(new byte[]{4, 5}));
        pick(Activity.RESULT_OK, file("a.jpg"), video);

        assertEquals(1, mReplies.size());
        JSONArray items = imgData(0);
        assertEquals(2, items.length());
        // A file URI keeps its own path as localPath; fileType is 1 for the image and 2 for the
        // video here.
        assertEquals(new File(mActivity.getFilesDir(), "a.jpg").getPath(), items.getJSONObject(0).getString("localPath"));
        assertEquals(1, items.getJSONObject(0).getInt("fileType"));
        assertEquals("b.mp4", items.getJSONObject(1).getString("mediaName"));
        assertEquals(2, items.getJSONObject(1).getInt("fileType"));
        assertEquals(2, new File(items.getJSONObject(1).getString("localPath")).length());
        assertTrue(!items.getJSONObject(1).getBoolean("isCompressed") && !items.getJSONObject(1).getBoolean("isCut"));
    }

    @Test
    public void anUnansweredCallbackPickLeavesTheNextPromiseItsPick() throws Exception {
        List<Object> callback = new ArrayList<>();
        // This callback pick is never answered; the promise call below takes over the result, so
        // the callback stays empty and the promise gets both files.
        mModule.showImagePicker(true, args -> callback.add(args[0]));

        mModule.asyncShowImagePicker(true, mReplies::add);
        pick(Activity.RESULT_OK, file("a.jpg"), file("b.png"));
        assertTrue(callback.isEmpty());
        assertEquals(2, imgData(0).length());
    }

    @Test
    public void aCancelledPickAnswersWithTheKeptSelection() throws Exception {
        List<Object> callback = new ArrayList<>();
        mModule.showImagePicker(true, args -> callback.add(args[0]));
        // A cancel answers the callback with an empty array, even though the result carried a URI.
        pick(Activity.RESULT_CANCELED, file("a.jpg"));
        assertEquals("[]", ((ReadableMap) callback.get(0)).toHashMap().get("imgData"));

        mModule.asyncShowImagePicker(true, mReplies::add);
        pick(Activity.RESULT_OK, file("a.jpg"));
        mModule.asyncShowImagePicker(false, mReplies::add);
        // The cancelled promise pick still answers, with the a.jpg kept from the previous pick,
        // while the callback is not called a second time.
        pick(Activity.RESULT_CANCELED, file("b.png"));
        assertEquals(1, callback.size());
        assertEquals(2, mReplies.size());
        assertEquals("a.jpg", imgData(1).getJSONObject(0).getString("mediaName"));
    }

    @Test
    public void thePromiseGetsTheItemsAfterTheEarlierSelectionUnlessNo() throws Exception {
        // Trace: true with a.jpg gives one item; false with b.png keeps it and gives a.jpg, b.png;
        // true with c.mp4 starts over and gives only c.mp4.
        mModule.asyncShowImagePicker(true, mReplies::add);
        pick(Activity.RESULT_OK, file("a.jpg"));
        mModule.asyncShowImagePicker(false, mReplies::add);
        pick(Activity.RESULT_OK, file("b.png"));
        mModule.asyncShowImagePicker(true, mReplies::add);
        pick(Activity.RESULT_OK, file("c.mp4"));

        assertEquals(1, imgData(0).length());
        assertEquals("a.jpg", imgData(1).getJSONObject(0).getString("mediaName"));
        assertEquals("b.png", imgData(1).getJSONObject(1).getString("mediaName"));
        assertEquals(1, imgData(2).length());
        assertEquals("c.mp4", imgData(2).getJSONObject(0).getString("mediaName"));
    }
}
