// Stand-in for the ShareInstall SDK (com.sh.sdk.shareinstall): only the members ShareInstall.java calls.
package com.sh.sdk.shareinstall.helper;

import com.sh.sdk.shareinstall.listener.KeyStatusListener;

/**
 * 验证秘钥. A licence check: the key is ShareInstall's to verify, and this build verifies none.
 * It refuses every key, always; onSuccess is never called.
 */
public class b {
    public void a(String appKey, KeyStatusListener listener) {
        listener.onFail("秘钥验证未通过: the ShareInstall key check refuses every AppKey in this build (licence check)");
    }
}
