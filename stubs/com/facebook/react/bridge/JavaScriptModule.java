// Stand-in for React Native's host (com.facebook.react): marks an interface whose calls go to JS.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
