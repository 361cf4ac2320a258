// Stand-in for React Native's host (com.facebook.react): a JS promise.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);
}
