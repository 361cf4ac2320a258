// Stand-in for React Native's host (com.facebook.react): the host's lifecycle states.
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
