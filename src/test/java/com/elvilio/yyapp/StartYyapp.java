package com.elvilio.yyapp;

import android.content.Intent;
import android.view.ViewGroup;

import com.elvilio.yyapp.backend.BackendServer;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): starts the backend stand-in, then launches MyReactActivity as the home screen does, or with the extras given as
 * -Dpath=... -Duuid=..., in the React Native host stand-in, and prints what the host started.
 */
@RunWith(RobolectricTestRunner.class)
public class StartYyapp {

    @Test
    public void start() {
        BackendServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyReactActivity.class);
        for (String extra : new String[]{"path", "uuid"}) {
            if (System.getProperty(extra) != null) {
                intent.putExtra(extra, System.getProperty(extra));
            }
        }
        MyReactActivity activity = Robolectric.buildActivity(MyReactActivity.class, intent).setup().get();
        ReactRootView root = (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("started: " + root.getJSModuleName() + " with props " + root.getAppProperties());
        for (NativeModule module : MainApplication.mReactInstanceManager.getCurrentReactContext().getNativeModules()) {
            System.out.println("native module: " + module.getName());
        }
        for (String name : MainApplication.mReactInstanceManager.getViewManagerNames()) {
            System.out.println("view manager: " + name);
        }
    }
}
