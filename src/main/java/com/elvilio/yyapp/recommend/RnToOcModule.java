/*
 * Receives shared session data from JavaScript under the module name RnToOc. It stores the login
 * flag, user token, device type and device number in the SharedUserUtils singleton, whose login
 * flag RecommendView checks before a like.
 */
package com.elvilio.yyapp.recommend;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.google.gson.Gson;
import com.elvilio.yyapp.utils.sharedutils.SharedUserUtils;

import java.util.HashMap;

public class RnToOcModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext mReactContext;
    public RnToOcModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "RnToOc";
    }

    @ReactMethod
    public void receiveCommonData(ReadableMap commonData) {
        HashMap packet = ((ReadableNativeMap) commonData).toHashMap();
        Gson gson = new Gson();
        // the user token is kept out of the log
        HashMap logged = new HashMap(packet);
        logged.remove("userToken");
        String gsonStr = gson.toJson(logged);
        Log.e("comm","receiveCommonData: " + gsonStr);
        // userLogin must arrive as a boolean for the cast. userToken, device_type and
        // device_number must all be present, because toString on a missing key throws and the
        // saves after it are skipped.
        SharedUserUtils.getInstance().setIsUserLogin((Boolean) packet.get("userLogin"));
        SharedUserUtils.getInstance().saveUserToken(packet.get("userToken").toString());
        SharedUserUtils.getInstance().saveDeviceType(packet.get("device_type").toString());
        SharedUserUtils.getInstance().saveDeviceNumber(packet.get("device_number").toString());
    }
}
