/*
 * A RecyclerView whose touch interception can be switched off. While canScroll is false, events
 * pass on to the item views and the list never claims a gesture in its intercept step.
 */
package com.elvilio.yyapp.panel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RecyclerViewLayout extends RecyclerView {
    public RecyclerViewLayout(Context context) {
        super(context);
    }

    public RecyclerViewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return isCanScroll() ? super.onInterceptTouchEvent(e) : false;
    }


    /**
     * Starts false, so a new instance does not intercept until setCanScroll(true) is called; the
     * setter returns this for chaining.
     */
    private boolean canScroll = false;

    public boolean isCanScroll() {
        return canScroll;
    }


    public RecyclerViewLayout setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
        return this;
    }

}
