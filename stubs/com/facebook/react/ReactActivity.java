// Stand-in for React Native's host (com.facebook.react): hands activity results, new intents and its destruction to the host its root view runs on.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;

public abstract class ReactActivity extends Activity {
    /** Set by ReactRootView.startReactApplication. */
    ReactInstanceManager mHost;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mHost != null) {
            mHost.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mHost != null) {
            mHost.onNewIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHost != null) {
            mHost.onHostDestroy(this);
        }
    }
}
