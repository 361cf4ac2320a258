/*
 * Registers RecommendView with React Native as the native component RecommendStagger. Each time
 * JavaScript mounts that component, createViewInstance builds a fresh view from the themed
 * context.
 */
package com.elvilio.yyapp.recommend;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public class RecommendManager extends SimpleViewManager<RecommendView> {

    protected static final String RECOMMEND_STAGGER = "RecommendStagger";

    @Override
    protected RecommendView createViewInstance(ThemedReactContext reactContext) {
        return new RecommendView(reactContext);
    }

    @Override
    public String getName() {
        return RECOMMEND_STAGGER;
    }
}
