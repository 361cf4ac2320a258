// Stand-in for the DKVideoPlayer library (com.dueeeke.videoplayer, 2.x/3.0 era): only the members this app calls.
package com.dueeeke.videoplayer.util;

import android.util.Log;

/** 播放器日志 */
public final class L {
    private static final String TAG = "DKPlayer";

    private L() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
