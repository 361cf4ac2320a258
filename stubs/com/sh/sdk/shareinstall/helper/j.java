// Stand-in for the ShareInstall SDK (com.sh.sdk.shareinstall): only the members ShareInstall.java calls.
package com.sh.sdk.shareinstall.helper;

import android.content.Context;
import android.util.Log;

import com.sh.sdk.shareinstall.listener.AppGetInstallListener;

/** The cloud gives install parameters only to a verified key; none is verified, so none is delivered. */
public class j {
    private final String mAppKey;

    public j(Context context, String appKey) {
        mAppKey = appKey;
    }

    public void a(AppGetInstallListener listener) {
        Log.w("shareinstall", "install parameters not fetched: AppKey " + mAppKey + " is not verified");
    }
}
