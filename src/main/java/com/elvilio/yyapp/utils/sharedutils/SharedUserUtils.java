/*
 * Keeps the login flag and the three request fields (token, device type and device number) in the
 * private preferences file "user", behind a lazily created singleton. Every getter and setter
 * fetches that file again through MainApplication. Setters use apply, so a write is visible to
 * readers at once and reaches disk in the background.
 */
package com.elvilio.yyapp.utils.sharedutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvilio.yyapp.MainApplication;

/**
 * The session that React Native hands over (RnToOc.receiveCommonData), kept in SharedPreferences.
 */
public class SharedUserUtils {

    private static SharedUserUtils instance;

    public static synchronized SharedUserUtils getInstance() {
        if (instance == null) {
            instance = new SharedUserUtils();
        }
        return instance;
    }

    /**
     * getSharedPreferences returns the same cached object for a given name, so fetching it on
     * every call is cheap. It needs MainApplication.onCreate to have run.
     */
    private SharedPreferences preferences() {
        return MainApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public void setIsUserLogin(boolean isLogin) {
        preferences().edit().putBoolean("userLogin", isLogin).apply();
    }

    public boolean isUserLogin() {
        return preferences().getBoolean("userLogin", false);
    }

    public void saveUserToken(String token) {
        preferences().edit().putString("userToken", token).apply();
    }

    public String getUserToken() {
        // Because the default is an empty string, an unsaved token is still sent by OkHttpHelper,
        // as an empty userToken field rather than being left out.
        return preferences().getString("userToken", "");
    }

    public void saveDeviceType(String deviceType) {
        preferences().edit().putString("device_type", deviceType).apply();
    }

    public String getDeviceType() {
        return preferences().getString("device_type", "");
    }

    public void saveDeviceNumber(String deviceNumber) {
        preferences().edit().putString("device_number", deviceNumber).apply();
    }

    public String getDeviceNumber() {
        return preferences().getString("device_number", "");
    }
}
