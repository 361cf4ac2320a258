/*
 * Shows the given message as a short-duration Android toast on the supplied context.
 */
package com.elvilio.yyapp.utils.toastUtils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具
 */
public class ToastUtils {

    //短时间提示
    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
