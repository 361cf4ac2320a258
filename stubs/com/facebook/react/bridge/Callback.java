// Stand-in for React Native's host (com.facebook.react): a JS callback.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
