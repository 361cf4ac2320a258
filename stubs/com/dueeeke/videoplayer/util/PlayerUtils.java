// Stand-in for the DKVideoPlayer library (com.dueeeke.videoplayer, 2.x/3.0 era): only the members this app calls.
package com.dueeeke.videoplayer.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 播放器工具类: system bar sizes, screen height and the Activity behind a Context.
 */
public final class PlayerUtils {

    private PlayerUtils() {
    }

    /** Status bar height in px (0 if the platform has no such dimension). */
    public static double getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    /** Navigation bar height in px (0 if the platform has no such dimension). */
    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    /**
     * Screen height in px; with {@code isIncludeNav} the real display height (navigation bar
     * included), otherwise the height available to the app.
     */
    public static int getScreenHeight(Context context, boolean isIncludeNav) {
        if (isIncludeNav) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getRealMetrics(dm);
                return dm.heightPixels;
            }
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Walks the ContextWrapper chain to the hosting Activity; null if there is none. */
    public static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }

    private static int dimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
