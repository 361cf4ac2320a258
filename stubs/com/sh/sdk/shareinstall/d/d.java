// Stand-in for the ShareInstall SDK (com.sh.sdk.shareinstall): only the members ShareInstall.java calls.
package com.sh.sdk.shareinstall.d;

import android.content.Context;
import android.content.SharedPreferences;

/** SDK 的本地开关 (SharedPreferences "shareinstall") */
public class d {
    public static boolean b(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void a(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("shareinstall", Context.MODE_PRIVATE);
    }
}
