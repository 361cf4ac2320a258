package com.elvilio.yyapp;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.sh.sdk.shareinstall.ShareInstall;

public class MainApplication extends Application {

    /**
     * Built by MyReactActivity on its first start and shared by every React screen after it.
     */
    public static ReactInstanceManager mReactInstanceManager;
    /**
     * The JS callback of the image picker, kept until the picked result comes back.
     */
    public static Callback mPickerCallback;

    private static MainApplication sInstance;

    public static MainApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        ShareInstall.getInstance().init(this);
    }
}
