// Stand-in for the ShareInstall SDK (com.sh.sdk.shareinstall): only the members ShareInstall.java calls.
package com.sh.sdk.shareinstall.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/** Device-info collection below Android O; the stand-in collects nothing and stops. */
public class CollectAppInfoService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.w("shareinstall", "no device info collected for AppKey "
                + (intent == null ? null : intent.getStringExtra("appkey")));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
