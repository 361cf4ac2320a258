/*
 * Connects React Native calls to native screens. RNOpenOneVC turns the JavaScript map into a
 * HashMap and logs it as JSON. It then uses the map's path value to open either the image detail
 * screen or the video screen, passing the item's uuid. RNGoBack forwards to AppManagerDelegate's
 * finishActivity. JavaScript finds the module under the name that getName returns.
 */
package com.elvilio.yyapp.recommend;

import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.google.gson.Gson;
import com.elvilio.yyapp.recommend.activity.DetailActivity;
import com.elvilio.yyapp.recommend.activity.VideoPlayActivity;
import com.elvilio.yyapp.utils.appUtils.AppManagerDelegate;
import com.elvilio.yyapp.utils.appUtils.AppUtils;

import java.util.HashMap;

public class RNToNativeModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext mReactContext;

    public RNToNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "RNToNativeModule";
    }

    @ReactMethod
    public void RNOpenOneVC(ReadableMap rnToNativeData) {
        // The cast expects the bridge's native map implementation, and toHashMap gives a plain
        // Java map that Gson can serialize for the log line.
        HashMap packet = ((ReadableNativeMap) rnToNativeData).toHashMap();
        Gson gson = new Gson();
        String gsonStr = gson.toJson(packet);
        Log.d("RnToNative", "rnToNativeData: " + gsonStr);
        if (packet!=null) {
            // Both path and uuid must be present, because a missing key returns null and toString
            // throws before any screen opens. Any path other than the two handled below is
            // ignored.
            String path = packet.get("path").toString();
            String uuid = packet.get("uuid").toString();
            if ("ImgDetail".equals(path)) {
                //是否防止快速点击
                if (!AppUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mReactContext, DetailActivity.class);
                // mReactContext wraps the application context, not an activity, so the screen needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("uuid",uuid);
                mReactContext.startActivity(intent);

            } else if ("videoDetail".equals(path)) {
                //是否防止快速点击
                if (!AppUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mReactContext, VideoPlayActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("uuid",uuid);
                mReactContext.startActivity(intent);
            }
        }
    }

    @ReactMethod
    public void RNGoBack(){
        Log.d("RNGoBack", "RNGoBack: ");
        AppManagerDelegate.getInstance().finishActivity();
    }
}
