// Stand-in for React Native's host (com.facebook.react): the view a React app runs in; records the component name and initial props.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager mReactInstanceManager;
    private String mJSModuleName;
    private Bundle mAppProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        mReactInstanceManager = reactInstanceManager;
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        reactInstanceManager.createReactContextInBackground();
        if (getContext() instanceof ReactActivity) {
            ((ReactActivity) getContext()).mHost = reactInstanceManager;
        }
        Map<String, Object> props = new HashMap<>();
        if (initialProperties != null) {
            for (String key : initialProperties.keySet()) {
                props.put(key, initialProperties.get(key));
            }
        }
        // Where React Native would render the JS component into this view, this stub only logs the
        // module name and the initial props as JSON.
        Log.i("ReactNativeJS", "Running \"" + moduleName + "\" with " + new JSONObject(props));
    }

    public void unmountReactApplication() {
        mReactInstanceManager = null;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }
}
