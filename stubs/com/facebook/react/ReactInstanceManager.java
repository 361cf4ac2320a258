// Stand-in for React Native's host (com.facebook.react): holds the packages, builds the context with every package's modules and view managers, passes host events on.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final Map<String, ViewManager> mViewManagers = new LinkedHashMap<>();
    private LifecycleState mLifecycleState;
    private Activity mCurrentActivity;
    private ReactApplicationContext mCurrentReactContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages, LifecycleState initialState) {
        mApplication = application;
        mPackages = packages;
        mLifecycleState = initialState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    /** Builds the context once (synchronously here): every package's native modules and view managers, by getName(). */
    public void createReactContextInBackground() {
        if (mCurrentReactContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(mApplication);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            modules.addAll(reactPackage.createNativeModules(context));
            for (ViewManager viewManager : reactPackage.createViewManagers(context)) {
                mViewManagers.put(viewManager.getName(), viewManager);
            }
        }
        context.initializeWithModules(modules);
        mCurrentReactContext = context;
        if (mLifecycleState == LifecycleState.RESUMED && mCurrentActivity != null) {
            context.onHostResume(mCurrentActivity);
        }
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public List<ReactPackage> getPackages() {
        return mPackages;
    }

    public Collection<String> getViewManagerNames() {
        return mViewManagers.keySet();
    }

    public ViewManager createViewManager(String viewManagerName) {
        return mViewManagers.get(viewManagerName);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        mLifecycleState = LifecycleState.RESUMED;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        mLifecycleState = LifecycleState.BEFORE_RESUME;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostPause();
        }
    }

    public void onHostDestroy(Activity activity) {
        if (activity != mCurrentActivity) {
            return;
        }
        mCurrentActivity = null;
        mLifecycleState = LifecycleState.BEFORE_CREATE;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostDestroy();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Passes the intent straight to the context; React Native itself also emits an ACTION_VIEW
     * intent's URI to JS through DeviceEventManagerModule first, which this stub does not do.
     */
    public void onNewIntent(Intent intent) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onNewIntent(mCurrentActivity, intent);
        }
    }
}
