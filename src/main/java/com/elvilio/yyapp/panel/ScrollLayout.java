package com.elvilio.yyapp.panel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 面板里的滚动容器，与 RecyclerViewLayout 同一个开关：canScroll 为 false 时不拦截子 View 的手势。
 * (RecyclerViewLayout is a RecyclerView and cannot hold the detail list as a child, hence this class.)
 */
public class ScrollLayout extends NestedScrollView {

    private boolean canScroll = false;

    public ScrollLayout(Context context) {
        super(context);
    }

    public ScrollLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return canScroll && super.onInterceptTouchEvent(e);
    }

    public ScrollLayout setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
        return this;
    }
}
