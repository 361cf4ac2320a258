// Stand-in for the ShareInstall SDK (com.sh.sdk.shareinstall): only the members ShareInstall.java calls.
package com.sh.sdk.shareinstall.a;

/**
 * 全局开关. a: the SDK is switched on by the online config; b: the app key passed the key check;
 * e: device-info collection (1 = on). The key check (helper.b) refuses every key, so b is a
 * constant false that nothing can set.
 */
public class a {
    public static boolean a = false;
    public static final boolean b = false;
    public static int e = 0;
}
