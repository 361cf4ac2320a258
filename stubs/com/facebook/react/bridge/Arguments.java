// Stand-in for React Native's host (com.facebook.react): makes maps.
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }
}
