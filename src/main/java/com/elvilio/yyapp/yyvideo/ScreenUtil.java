package com.elvilio.yyapp.yyvideo;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

    /**
     * 屏幕宽度 (px)
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * px 转 dp, rounded to the nearest dp (e.g. 75 px at density 3.0 gives 25)
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
