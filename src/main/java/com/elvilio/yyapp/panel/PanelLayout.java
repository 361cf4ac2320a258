package com.elvilio.yyapp.panel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 详情页的面板容器：上方主内容（轮播图），下方可滑动面板（评论列表）。
 * Only the listener type and the states the detail screen implements; nothing registers a listener yet.
 */
public class PanelLayout extends LinearLayout {

    public enum State {
        COLLAPSED,
        EXPANDED
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onStateChanged(View panel, State previousState, State newState);

        void onMainSlide(float slideOffset);
    }

    public PanelLayout(Context context) {
        super(context);
    }

    public PanelLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
