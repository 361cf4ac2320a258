/*
 * Receives the callback intent, logs it, passes it to WeChatModule.handleIntent and closes at once
 * without showing a screen.
 */
package com.elvilio.yyapp.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.theweflex.react.WeChatModule;

/**
 * Weixin Callback Activity.
 *
 */
public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.e("MyReactActivity", "onCreate: "+ this.getIntent());
        WeChatModule.handleIntent(this.getIntent());
        finish();
    }
}
