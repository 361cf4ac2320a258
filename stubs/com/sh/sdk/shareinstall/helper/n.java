// Stand-in for the ShareInstall SDK (com.sh.sdk.shareinstall): only the members ShareInstall.java calls.
package com.sh.sdk.shareinstall.helper;

import android.content.Context;
import android.util.Log;

import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;

/** The cloud gives wake-up parameters only to a verified key; none is verified, so none is delivered. */
public class n {
    private final String mAppKey;

    public n(Context context, android.content.Intent intent, String appKey) {
        mAppKey = appKey;
    }

    public void a(AppGetWakeUpListener listener) {
        Log.w("shareinstall", "wake-up parameters not fetched: AppKey " + mAppKey + " is not verified");
    }
}
