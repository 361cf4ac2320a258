/*
 * Converts a React Native ReadableMap into an org.json JSONObject by parsing the map's toString
 * text as JSON and taking the object stored under a wrapper key, returning null when the map is
 * null or neither lookup succeeds.
 */
package com.sensorsdata.analytics.utils;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.sensorsdata.analytics.android.sdk.SALog;

import org.json.JSONObject;

public class RNUtils {

    @SuppressWarnings("TryWithIdenticalCatches")
    public static JSONObject convertToJSONObject(ReadableMap readableMap) {
        if (readableMap == null) {
            return null;
        }
        JSONObject jsonObject;
        ReadableNativeMap nativeMap = null;
        try {
            nativeMap = (ReadableNativeMap) readableMap;
            // The cast above throws for any map that is not a ReadableNativeMap, so such maps skip
            // this parse and go straight to the fallback below.
            jsonObject = new JSONObject(readableMap.toString()).getJSONObject("NativeMap");
        } catch (Exception e) {
            SALog.printStackTrace(e);
            jsonObject = null;
            // Fall back to the key named after the map's superclass
            String className = readableMap.getClass().getSuperclass().getSimpleName();
            try {
                jsonObject = new JSONObject(readableMap.toString()).getJSONObject(className);
            } catch (Exception nestedE) {
                SALog.printStackTrace(nestedE);
            }
        }
        return jsonObject;
    }
}
