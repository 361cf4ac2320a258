// Stand-in for the ShareInstall SDK (com.sh.sdk.shareinstall): only the members ShareInstall.java calls.
package com.sh.sdk.shareinstall.helper;

import android.content.Context;
import android.util.Log;

/** Device-info collection (Android O+); the stand-in collects nothing. */
public class h {
    public h(Context context) {
    }

    public void a(String appKey) {
        Log.w("shareinstall", "no device info collected for AppKey " + appKey);
    }
}
