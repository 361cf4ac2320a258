/*
 * Passes its launching intent to WeChatModule.handleIntent and finishes at once, with no screen
 * and no logging.
 */
package com.elvilio.yyapp.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.theweflex.react.WeChatModule;

public class WXPayEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatModule.handleIntent(this.getIntent());
        finish();
    }
}
