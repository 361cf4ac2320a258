// Stand-in for the Phoenix picker library (com.guoxiaoxing.phoenix): only the members this app calls.
package com.guoxiaoxing.phoenix.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker options. The system picker has no theme, grid, preview, camera, compression, sound or
 * size/length filter, so those setters are accepted and change nothing.
 */
public class PhoenixOption {
    public static final int TYPE_PICK_MEDIA = 1;

    /** The options of the last start(), read back by Phoenix.result(). */
    private static PhoenixOption sLast;

    private int mMaxPickNumber = 9;
    private List<MediaEntity> mPickedMediaList = new ArrayList<>();
    private Context mContext;

    public static PhoenixOption last() {
        return sLast;
    }

    public PhoenixOption theme(int theme) { return this; }
    public PhoenixOption fileType(int fileType) { return this; } // only MimeType.ofAll() exists: images and videos
    public PhoenixOption minPickNumber(int n) { return this; }
    public PhoenixOption spanCount(int n) { return this; }
    public PhoenixOption pickNumberMode(boolean b) { return this; }
    public PhoenixOption enablePreview(boolean b) { return this; }
    public PhoenixOption enableCamera(boolean b) { return this; }
    public PhoenixOption enableAnimation(boolean b) { return this; }
    public PhoenixOption enableCompress(boolean b) { return this; }
    public PhoenixOption compressPictureFilterSize(int kb) { return this; }
    public PhoenixOption compressVideoFilterSize(int kb) { return this; }
    public PhoenixOption thumbnailHeight(int px) { return this; }
    public PhoenixOption thumbnailWidth(int px) { return this; }
    public PhoenixOption enableClickSound(boolean b) { return this; }
    public PhoenixOption videoFilterTime(int seconds) { return this; }
    public PhoenixOption mediaFilterSize(int kb) { return this; }

    public PhoenixOption maxPickNumber(int maxPickNumber) {
        mMaxPickNumber = maxPickNumber;
        return this;
    }

    /** Items picked before: they stay in the result, as Phoenix's own picker opens with them ticked. */
    public PhoenixOption pickedMediaList(List<MediaEntity> list) {
        mPickedMediaList = new ArrayList<>(list);
        return this;
    }

    public int getMaxPickNumber() {
        return mMaxPickNumber;
    }

    public List<MediaEntity> getPickedMediaList() {
        return mPickedMediaList;
    }

    public Context getContext() {
        return mContext;
    }

    /** Hands on to the system picker (images and videos, several at once when more than one may be picked). */
    public void start(Activity activity, int type, int requestCode) {
        if (type != TYPE_PICK_MEDIA) {
            throw new UnsupportedOperationException("only TYPE_PICK_MEDIA is replaced, got " + type);
        }
        mContext = activity.getApplicationContext();
        sLast = this;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"})
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxPickNumber > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
