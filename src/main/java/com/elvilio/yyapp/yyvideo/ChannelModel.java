/*
 * Exposes native helpers to React Native: ShareInstall install and wake-up parameter lookups,
 * register reporting, and a getHeight call that returns a vertical padding in dp. Each bridge
 * method returns early without calling back when there is no current activity. Otherwise it runs
 * its work on the UI thread and replies through the JS callback. onNewIntent copies each new
 * intent onto the current activity, which is where getWakeInfo later reads wake-up parameters
 * from. The static helpers read the system navigation bar dimension and check the device
 * manufacturer.
 */
package com.elvilio.yyapp.yyvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowInsets;

import androidx.annotation.RequiresApi;

import com.dueeeke.videocontroller.CutoutUtil;
import com.dueeeke.videoplayer.util.PlayerUtils;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.sh.sdk.shareinstall.ShareInstall;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;

/**
 * 渠道包检测
 */
public class ChannelModel extends ReactContextBaseJavaModule implements ActivityEventListener {
    private ReactContext mContext;

    public ChannelModel(ReactApplicationContext context) {
        super(context);
        mContext = context;
        // Registering as an activity event listener is what routes onNewIntent here; without it,
        // intents arriving after launch would not reach the activity's stored intent.
        context.addActivityEventListener(this);
    }

    /**
     * Replaces the current activity's intent so a later getWakeInfo call reads the newest intent
     * rather than the one the activity was created with.
     */
    @Override
    public void onNewIntent(Intent intent) {
        //intent的回调
        mContext.getCurrentActivity().setIntent(intent);
    }

    /**
     * Left empty because ActivityEventListener requires it; activity results are not used.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }


    /**
     * Asks ShareInstall for install parameters and replies with a map whose info key holds the raw
     * string; with no current activity the JS callback is never invoked.
     */
    @ReactMethod
    private void getInstallInfo(final Callback callback) {
        if (mContext.getCurrentActivity() == null) return;
        mContext.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareInstall.getInstance().getInstallParams(new AppGetInstallListener() {
                    @Override
                    public void onGetInstallFinish(String s) {
                        Log.d("ShareInstall", "info = " + s);
                        WritableMap map = Arguments.createMap();
                        map.putString("info", s);
                        callback.invoke(map);
                    }
                });
            }
        });
    }


    /**
     * Reads wake-up parameters from the current activity's intent, which onNewIntent keeps
     * current, and replies with info set to the string plus a suffix, e.g. "abc" becomes
     * "abc===wake" and a null result becomes "null===wake".
     */
    @ReactMethod
    private void getWakeInfo(final Callback callback) {
        if (mContext.getCurrentActivity() == null) return;
        mContext.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareInstall.getInstance().getWakeUpParams(mContext.getCurrentActivity().getIntent(), new AppGetWakeUpListener() {
                    @Override
                    public void onGetWakeUpFinish(String s) {
                        Log.d("ShareInstall", "wake = " + s);
                        WritableMap map = Arguments.createMap();
                        map.putString("info", s + "===wake");
                        callback.invoke(map);
                    }
                });
            }
        });
    }


    /**
     * Replies with a fixed success string straight after reportRegister returns, without any
     * result from ShareInstall.
     */
    @ReactMethod
    private void shareInstallRegister(final Callback callback) {
        if (mContext.getCurrentActivity() == null) return;
        mContext.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareInstall.getInstance().reportRegister();
                callback.invoke("注册成功");
            }
        });
    }

    /**
     * 获取底部虚拟导航栏高度
     *
     * @param context 上下文
     * @return 底部虚拟导航栏高度, 如果没有，返回0
     */
    public static int getNavigationHeight(Context context) {
        if (null == context) return 0;
        int result = 0;
        Resources res = context.getResources();
        // Returns 0 for a null context or when getIdentifier finds no navigation_bar_height dimen
        // (id 0); otherwise the dimen in pixels, which is a configured size, not proof that a bar
        // is currently visible.
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;

    }

    //判断是否存在NavigationBar
    public static void isNavigationBarExist(Activity activity) {
        if (null == activity) return;
        final int height = ChannelModel.getNavigationHeight(activity);    //获取虚拟导航栏高度
        // setOnApplyWindowInsetsListener exists from API 20 (KITKAT_WATCH), so older devices skip
        // the listener entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (null != insets) {
                        insets.getSystemWindowInsetBottom();
                    }
                    return insets;
                }
            });
        }
    }


    /**
     * 判断是否为小米的ROM
     */

    public static boolean isMIUI() {

        // Case-insensitive match on Build.MANUFACTURER, so any capitalisation of the fixed name
        // counts; getHeight uses RomUtil rather than this check.
        if ("xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {

            return true;

        } else {

            return false;
        }
    }

    /**
     * Computes a signed top padding in dp from the ROM family, cutout support and navigation bar
     * visibility: positive is the status bar height, negative its opposite, zero none. Example:
     * under RomUtil.isVivo, with cutout display allowed and no navigation bar, the result is minus
     * the status bar height.
     */
    @ReactMethod
    private void getHeight(final Callback callback){
        if(mContext.getCurrentActivity()!=null){
            mContext.getCurrentActivity().runOnUiThread(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void run() {
                    // Cutout adaptation is requested before allowDisplayToCutout is queried for
                    // the current activity; the non-Miui branches below depend on that result.
                    CutoutUtil.adaptCutoutAboveAndroidP(mContext, true);
                    int padding = 0;
                    boolean mNeedAdaptCutout = CutoutUtil.allowDisplayToCutout(mContext.getCurrentActivity());
                    Log.i("tag", "----->mNeedAdaptCutout" + mNeedAdaptCutout);
                    Log.i("tag", "----->StatusBarHeight" + PlayerUtils.getStatusBarHeight(mContext.getCurrentActivity()));
                    Log.i("tag", "----->NavigationBarHeight" + PlayerUtils.getNavigationBarHeight(mContext.getCurrentActivity()));
                    Log.i("tag", "====>getScreenHeight" + PlayerUtils.getScreenHeight(mContext.getCurrentActivity(), mNeedAdaptCutout));

                    // In the RomUtil.isMiui branch both outcomes of the setting give the positive
                    // status bar height in dp, whatever the cutout result.
                    if(RomUtil.isMiui()){
                        //先判断是否有虚拟硬件键盘
                        //获取小米的键盘值
                        boolean navBarHidden = Settings.Global.getInt(mContext.getCurrentActivity().getContentResolver(),  "force_fsg_nav_bar", 0) != 0;
                        if (navBarHidden) {
                            //不存在虚拟键盘的情况
                            padding = ScreenUtil.px2dip(mContext.getCurrentActivity(), (float) PlayerUtils.getStatusBarHeight(mContext.getCurrentActivity()));

                        } else {
                            //存在虚拟键盘的情况
                            //后面需要针对这种情况进行判断一下。
                            Log.i("tag","显示虚拟键");

                            padding = ScreenUtil.px2dip(mContext.getCurrentActivity(), (float) PlayerUtils.getStatusBarHeight(mContext.getCurrentActivity()));
                        }

                    } else if (RomUtil.isOppo()) {

                        Log.i("tag","-----这个是oppo");
                        // Under RomUtil.isOppo, padding is the status bar height only when cutout
                        // display is allowed and a navigation bar is shown; every other case gives
                        // 0.
                        if (mNeedAdaptCutout) {

                            if (isNavigationBarShow()) {

                                padding = ScreenUtil.px2dip(mContext.getCurrentActivity(), (float) PlayerUtils.getStatusBarHeight(mContext.getCurrentActivity()));
                            } else {
                                padding = 0;
                                Log.i("tag","mapdlspa--->"+padding);

                            }
                        } else {
                            padding = 0;
                        }


                    } else if (RomUtil.isVivo()) {

                        // Under RomUtil.isVivo the only nonzero result is negative and needs both
                        // cutout display and a hidden navigation bar.
                        if (mNeedAdaptCutout && !isNavigationBarShow()) {


                            padding = -ScreenUtil.px2dip(mContext.getCurrentActivity(), (float) PlayerUtils.getStatusBarHeight(mContext.getCurrentActivity()));
                            Log.i("tag","mapdlspa--->"+padding);

                        } else {
                            padding = 0;
                        }

                    } else if (RomUtil.isEmui()) {

                        // Here and in the fallback branch the result is positive only with cutout
                        // display and a visible navigation bar, otherwise negative.
                        if (mNeedAdaptCutout) {

                            if (isNavigationBarShow()) {

                                padding = ScreenUtil.px2dip(mContext.getCurrentActivity(), (float) PlayerUtils.getStatusBarHeight(mContext.getCurrentActivity()));
                            } else {
                                padding = -ScreenUtil.px2dip(mContext.getCurrentActivity(), (float) PlayerUtils.getStatusBarHeight(mContext.getCurrentActivity()));
                                Log.i("tag","mapdlspa--->"+padding);


                            }
                        } else {
                            padding = -ScreenUtil.px2dip(mContext.getCurrentActivity(), (float) PlayerUtils.getStatusBarHeight(mContext.getCurrentActivity()));
                        }


                    } else {


                        if (mNeedAdaptCutout) {

                            if (isNavigationBarShow()) {

                                padding = ScreenUtil.px2dip(mContext.getCurrentActivity(), (float) PlayerUtils.getStatusBarHeight(mContext.getCurrentActivity()));
                            } else {
                                padding = -ScreenUtil.px2dip(mContext.getCurrentActivity(), (float) PlayerUtils.getStatusBarHeight(mContext.getCurrentActivity()));

                            }
                        } else {
                            padding = -ScreenUtil.px2dip(mContext.getCurrentActivity(), (float) PlayerUtils.getStatusBarHeight(mContext.getCurrentActivity()));
                        }

                    }
                    Log.i("tag","================>padding" + padding);
                    // The padding is passed as a plain integer, not wrapped in a map as the
                    // ShareInstall replies are.
                    callback.invoke(padding);
                }
            });
        }
    }

    /**
     * On API 17+ compares the real display height with the usable height; e.g. real 2340 px
     * against usable 2214 px differ, so a bar is reported. Older versions report a bar only when
     * the device has neither a permanent menu key nor a back key. Expects a current activity,
     * which it dereferences unchecked.
     */
    public boolean isNavigationBarShow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display defaultDisplay = mContext.getCurrentActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            defaultDisplay.getSize(size);
            defaultDisplay.getRealSize(realSize);
            return realSize.y != size.y;
        }
        boolean menu = ViewConfiguration.get(mContext).hasPermanentMenuKey();
        boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !menu && !back;
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.ChannelModel, so changing the string
        // breaks callers.
        return "ChannelModel";
    }

}
