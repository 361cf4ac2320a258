// Stand-in for react-native-wechat's WeChatModule (com.theweflex.react): only the static
// handleIntent(Intent) that the wxapi callback activities call. The WeChat SDK (sign-in, payment,
// share) is an outside service and is not rebuilt: the intent is taken and logged (tag "WeChatModule").
package com.theweflex.react;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class WeChatModule {
    public static final String TAG = "WeChatModule";

    public static void handleIntent(Intent intent) {
        StringBuilder sb = new StringBuilder("handleIntent");
        if (intent != null) {
            sb.append(" action=").append(intent.getAction());
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    sb.append(' ').append(key).append('=').append(extras.get(key));
                }
            }
        }
        Log.i(TAG, sb.toString());
    }
}
