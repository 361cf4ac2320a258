/*
 * Converts dp to pixels with the system density, rounding half up: 10 dp at density 1.5 gives 10 ×
 * 1.5 + 0.5 = 15.5, which truncates to 15.
 */
package com.elvilio.yyapp.utils.appUtils;

import android.content.res.Resources;

/**
 * 屏幕工具：dp 转 px（用系统的屏幕密度，无需 Context）
 */
public class ScreenUtils {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
