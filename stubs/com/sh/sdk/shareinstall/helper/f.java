// Stand-in for the ShareInstall SDK (com.sh.sdk.shareinstall): only the members ShareInstall.java calls.
package com.sh.sdk.shareinstall.helper;

import android.text.TextUtils;

import com.sh.sdk.shareinstall.listener.ConfigListener;

/** 获取在线参数配置: the stand-in config switches the SDK on, device-info collection off. */
public class f {
    public void a(String appKey, ConfigListener listener) {
        if (TextUtils.isEmpty(appKey)) {
            listener.onGetConfigFail();
            return;
        }
        com.sh.sdk.shareinstall.a.a.a = true;
        com.sh.sdk.shareinstall.a.a.e = 0;
        listener.onGetConfigSuccess();
    }
}
