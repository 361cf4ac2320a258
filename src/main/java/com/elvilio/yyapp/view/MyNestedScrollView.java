package com.elvilio.yyapp.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭拦截的 NestedScrollView：intecept 为 false 时不拦截触摸，手势留给子控件（如 Banner）
 */
public class MyNestedScrollView extends NestedScrollView {

    private boolean mIntecept = true;

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntecept(boolean intecept) {
        mIntecept = intecept;
    }

    public boolean isIntecept() {
        return mIntecept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mIntecept && super.onInterceptTouchEvent(ev);
    }
}
