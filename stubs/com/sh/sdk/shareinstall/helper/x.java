// Stand-in for the ShareInstall SDK (com.sh.sdk.shareinstall): only the members ShareInstall.java calls.
package com.sh.sdk.shareinstall.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.sh.sdk.shareinstall.listener.ActivityDestroyListener;

/** Watches the application's activities and reports each destroyed one by class name. */
public class x implements Application.ActivityLifecycleCallbacks {
    private ActivityDestroyListener mDestroyListener;

    /** The present helper's cloud work never starts (the key check refuses), so it is not driven. */
    public void a(Context context, q presentHelper) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    public void a(ActivityDestroyListener listener) {
        mDestroyListener = listener;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mDestroyListener != null) {
            mDestroyListener.onActivityDestroy(activity.getClass().getName());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
