// Stand-in for React Native's host (com.facebook.react): the context modules and views talk to; no JS bridge, JS-module calls are logged.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactContext extends ContextWrapper {
    /** Whose modules, listeners and current activity this context uses (a themed context shares its host's). */
    private final ReactContext mHost;
    private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
    private final Set<LifecycleEventListener> mLifecycleEventListeners = new CopyOnWriteArraySet<>();
    private final Set<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArraySet<>();
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
        mHost = this;
    }

    protected ReactContext(Context base, ReactContext host) {
        super(base);
        mHost = host;
    }

    /** Registers the modules by getName() and calls their initialize(). */
    public void initializeWithModules(List<NativeModule> modules) {
        for (NativeModule module : modules) {
            mHost.mNativeModules.put(module.getName(), module);
        }
        for (NativeModule module : modules) {
            module.initialize();
        }
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        for (NativeModule module : mHost.mNativeModules.values()) {
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        return null;
    }

    public Collection<NativeModule> getNativeModules() {
        return mHost.mNativeModules.values();
    }

    /** Each call logs "eventName data" under the tag ReactNativeJS (emit(name, data), receiveEvent(id, name, data)). */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    // React Native would pass this call on to the JavaScript side; here nothing
                    // reaches JS, the call only goes to the log, and every such method returns
                    // null.
                    Log.i("ReactNativeJS", args[args.length - 2] + " " + args[args.length - 1]);
                    return null;
                }));
    }

    public Activity getCurrentActivity() {
        return mHost.mCurrentActivity;
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        mHost.mLifecycleEventListeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        mHost.mLifecycleEventListeners.remove(listener);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mHost.mActivityEventListeners.add(listener);
    }

    public void removeActivityEventListener(ActivityEventListener listener) {
        mHost.mActivityEventListeners.remove(listener);
    }

    public void onHostResume(Activity activity) {
        mHost.mCurrentActivity = activity;
        for (LifecycleEventListener listener : mHost.mLifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : mHost.mLifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : mHost.mLifecycleEventListeners) {
            listener.onHostDestroy();
        }
        mHost.mCurrentActivity = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : mHost.mActivityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        for (ActivityEventListener listener : mHost.mActivityEventListeners) {
            listener.onNewIntent(intent);
        }
    }
}
