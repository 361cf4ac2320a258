// Stand-in for the ShareInstall SDK (com.sh.sdk.shareinstall): only the members ShareInstall.java calls.
package com.sh.sdk.shareinstall.helper;

import com.sh.sdk.shareinstall.listener.CloudListener;

/** 获取云端数据: the stand-in cloud answers at once with nothing more than the config gave. */
public class c {
    public void a(CloudListener listener) {
        listener.onGetCloudFinish();
    }
}
