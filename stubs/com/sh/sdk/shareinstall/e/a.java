// Stand-in for the ShareInstall SDK (com.sh.sdk.shareinstall): only the members ShareInstall.java calls.
package com.sh.sdk.shareinstall.e;

import android.util.Log;

/** Per-activity state; the stand-in keeps none and only notes the release. */
public class a {
    private static final a sInstance = new a();

    public static a a() {
        return sInstance;
    }

    public void b(String activityName) {
        Log.d("shareinstall", "activity destroyed: " + activityName);
    }
}
