// Stand-in for the ShareInstall SDK (com.sh.sdk.shareinstall): only the members ShareInstall.java calls.
package com.sh.sdk.shareinstall.helper;

import android.content.Context;
import android.util.Log;

/**
 * The present helper. Its cloud steps (register report, remaining cloud data) belong to a verified
 * key; no key is verified here, so they only log, and nothing fires onAllCloudFinish.
 */
public class q {
    private final Context mContext;
    private final String mAppKey;

    public q(Context context, String appKey, x lifecycleHelper) {
        this(context, appKey);
    }

    public q(Context context, String appKey) {
        mContext = context;
        mAppKey = appKey;
    }

    public void d() {
        Log.d("shareinstall", "started for " + mContext.getPackageName());
    }

    public void a() {
        Log.w("shareinstall", "register report not sent: AppKey " + mAppKey + " is not verified");
    }

    public void b() {
        Log.w("shareinstall", "cloud data not fetched: AppKey " + mAppKey + " is not verified");
    }
}
