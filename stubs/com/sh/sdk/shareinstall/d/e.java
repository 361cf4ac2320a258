// Stand-in for the ShareInstall SDK (com.sh.sdk.shareinstall): only the members ShareInstall.java calls.
package com.sh.sdk.shareinstall.d;

import android.content.Context;

/** SDK-wide state: keeps the application context. */
public class e {
    private static final e sInstance = new e();
    private Context mContext;

    public static e a() {
        return sInstance;
    }

    public void a(Context context) {
        mContext = context.getApplicationContext();
    }
}
