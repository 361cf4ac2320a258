package com.elvilio.yyapp.utils.appUtils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * Activity 栈: finishActivity() closes the screen added last that is still open.
 */
public class AppManagerDelegate {

    private static AppManagerDelegate instance;
    private final Stack<WeakReference<Activity>> mActivityStack = new Stack<>();

    public static synchronized AppManagerDelegate getInstance() {
        if (instance == null) {
            instance = new AppManagerDelegate();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        mActivityStack.push(new WeakReference<>(activity));
    }

    public void finishActivity() {
        // screens that are gone or already closing are skipped
        while (!mActivityStack.isEmpty()) {
            Activity activity = mActivityStack.pop().get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
                return;
            }
        }
    }
}
