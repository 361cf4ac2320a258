// Stand-in for React Native's host (com.facebook.react): a module JS calls by getName().
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void initialize();
}
