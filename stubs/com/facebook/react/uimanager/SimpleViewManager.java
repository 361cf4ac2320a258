// Stand-in for React Native's host (com.facebook.react): a view manager without children.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
