/*
 * Click throttle shared by the whole process: one static timestamp guarded by the class lock, so
 * two taps on different buttons within 500 ms count as one.
 */
package com.elvilio.yyapp.utils.appUtils;

import android.os.SystemClock;

/**
 * 应用通用工具
 */
public class AppUtils {

    /** 两次点击的最小间隔(ms) */
    private static final long MIN_CLICK_DELAY_TIME = 500;

    private static long mLastClickTime = -1;

    /**
     * 防止快速点击：返回 true 表示本次点击可以继续（距上次放行的点击已超过间隔），
     * 间隔内的重复点击返回 false。调用方写 {@code if (!AppUtils.isFastClick()) return;}
     */
    public static synchronized boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        // 时钟回退（如重启后）也放行
        if (mLastClickTime < 0 || time < mLastClickTime || time - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            // Only allowed clicks move the stamp. With taps at 1000, 1300 and 1600 ms, the tap at
            // 1300 fails, and the tap at 1600 passes because 600 ms have passed since 1000.
            mLastClickTime = time;
            return true;
        }
        return false;
    }
}
