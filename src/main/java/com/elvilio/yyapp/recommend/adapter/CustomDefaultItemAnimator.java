/*
 * Item animator with change animations off, so notifyItemChanged rebinds a row in place without
 * crossfading.
 */
package com.elvilio.yyapp.recommend.adapter;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * 列表动画：点赞时 notifyItemChanged 不做闪烁的渐变动画
 */
public class CustomDefaultItemAnimator extends DefaultItemAnimator {

    public CustomDefaultItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
