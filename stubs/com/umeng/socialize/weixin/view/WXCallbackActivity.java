// Stand-in for Umeng Share's WeChat callback activity (com.umeng.socialize.weixin.view): the share
// service is not rebuilt, so the activity logs the intent it was opened with (tag "WXCallbackActivity")
// and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    protected void handleIntent(Intent intent) {
        Log.i("WXCallbackActivity", "handleIntent " + intent);
        finish();
    }
}
