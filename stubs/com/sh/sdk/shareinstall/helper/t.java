// Stand-in for the ShareInstall SDK (com.sh.sdk.shareinstall): only the members ShareInstall.java calls.
package com.sh.sdk.shareinstall.helper;

import android.content.Context;
import android.util.Log;

/** Statistics report to the cloud; the stand-in sends nothing. */
public class t {
    private final String mAppKey;

    public t(Context context, String appKey) {
        mAppKey = appKey;
    }

    public void a(int event, Object a, Object b) {
        Log.w("shareinstall", "event " + event + " not reported for AppKey " + mAppKey);
    }
}
