// Stand-in for the DKVideoPlayer UI library (com.dueeeke.videocontroller, dkplayer-ui): only the members this app calls.
package com.dueeeke.videocontroller;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.dueeeke.videoplayer.util.PlayerUtils;

/**
 * 刘海屏工具: display-cutout checks through the platform API (Android P and later).
 */
public final class CutoutUtil {

    private CutoutUtil() {
    }

    /**
     * True when the window of the Activity behind {@code context} reports a display cutout with
     * at least one bounding rect. False before Android P, without an Activity, or before the
     * window is attached (no insets yet).
     */
    public static boolean allowDisplayToCutout(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        Activity activity = PlayerUtils.scanForActivity(context);
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return false;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    /**
     * Lets the Activity's window draw into the cutout area ({@code isAdapt} true) or keeps it out
     * of it (false). Does nothing before Android P or without an Activity.
     */
    public static void adaptCutoutAboveAndroidP(Context context, boolean isAdapt) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        Activity activity = PlayerUtils.scanForActivity(context);
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = isAdapt
                ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        activity.getWindow().setAttributes(lp);
    }
}
