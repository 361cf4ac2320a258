/*
 * Checks the device manufacturer against fixed names without regard to case. The MIUI check is
 * passed on to ChannelModel.
 */
package com.elvilio.yyapp.yyvideo;

import android.os.Build;

/**
 * 判断手机 ROM, by the device's manufacturer (Build.MANUFACTURER).
 */
public class RomUtil {

    public static boolean isMiui() {
        return ChannelModel.isMIUI();
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    // 华为 / 荣耀
    public static boolean isEmui() {
        return is("huawei") || is("honor");
    }

    private static boolean is(String manufacturer) {
        // Calling equalsIgnoreCase on the literal means a null Build.MANUFACTURER gives false
        // instead of throwing.
        return manufacturer.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
