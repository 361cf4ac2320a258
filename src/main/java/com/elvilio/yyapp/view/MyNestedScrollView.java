/*
 * A NestedScrollView whose touch interception can be switched off. While the flag is false, every
 * gesture passes through to its children.
 */
package com.elvilio.yyapp.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭拦截的 NestedScrollView：intercept 为 false 时不拦截触摸，手势留给子控件（如 Banner）
 */
public class MyNestedScrollView extends NestedScrollView {

    /**
     * Starts true, so by default the view behaves like a plain NestedScrollView.
     */
    private boolean mIntercept = true;

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean intercept) {
        mIntercept = intercept;
    }

    public boolean isIntercept() {
        return mIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit evaluation: when interception is off, the superclass's intercept logic is
        // not called at all.
        return mIntercept && super.onInterceptTouchEvent(ev);
    }
}
