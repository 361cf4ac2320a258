/*
 * A LinearLayoutManager whose vertical scrolling can be switched off at runtime through one flag.
 */
package com.elvilio.yyapp.panel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可关闭纵向滚动的 LinearLayoutManager（面板未展开时列表不滚动）。
 */
public class ScrollLinearLayoutManager extends LinearLayoutManager {

    private boolean mCanVerticalScroll = true;

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public void setmCanVerticalScroll(boolean canVerticalScroll) {
        mCanVerticalScroll = canVerticalScroll;
    }

    @Override
    public boolean canScrollVertically() {
        // The flag only narrows the base answer; it never makes a horizontal manager scroll
        // vertically.
        return mCanVerticalScroll && super.canScrollVertically();
    }
}
