// Stand-in for React Native's host (com.facebook.react): a plain Java map; toString() gives {"NativeMap":{...json...}} as old React Native did.
package com.facebook.react.bridge;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReadableNativeMap implements ReadableMap {
    protected final Map<String, Object> mMap = new LinkedHashMap<>();

    @Override
    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(mMap);
    }

    @Override
    public String toString() {
        return "{\"NativeMap\":" + new JSONObject(mMap) + "}";
    }
}
