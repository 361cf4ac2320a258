/*
 * Singleton entry point that starts a chained asynchronous start-up and gates the public requests
 * on its outcome. init resolves the app key and starts a config fetch whose success listener
 * starts a cloud fetch; that fetch's finish listener checks the key and, when a.a and a.b allow,
 * calls b() on the shared helper. The install, wake-up and register requests must follow init.
 * Each records its flag, plus its listener or intent, and runs at once only if mIsAllCloudFinish,
 * a.a and a.b are all set; otherwise it waits for allCloudListener, which sets that flag and
 * replays every recorded request.
 */
package com.sh.sdk.shareinstall;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.sh.sdk.shareinstall.a.a;
import com.sh.sdk.shareinstall.d.d;
import com.sh.sdk.shareinstall.d.e;
import com.sh.sdk.shareinstall.helper.b;
import com.sh.sdk.shareinstall.helper.c;
import com.sh.sdk.shareinstall.helper.f;
import com.sh.sdk.shareinstall.helper.h;
import com.sh.sdk.shareinstall.helper.j;
import com.sh.sdk.shareinstall.helper.n;
import com.sh.sdk.shareinstall.helper.q;
import com.sh.sdk.shareinstall.helper.t;
import com.sh.sdk.shareinstall.helper.x;
import com.sh.sdk.shareinstall.listener.ActivityDestroyListener;
import com.sh.sdk.shareinstall.listener.AllCloudListener;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;
import com.sh.sdk.shareinstall.listener.CloudListener;
import com.sh.sdk.shareinstall.listener.ConfigListener;
import com.sh.sdk.shareinstall.listener.KeyStatusListener;
import com.sh.sdk.shareinstall.service.CollectAppInfoService;

public class ShareInstall {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile ShareInstall mInstance;

    private Context mContext;
    private q mPresentHelper;
    private String mAppKey;
    /**
     * Set only by allCloudListener; until then the request methods just record what was asked.
     */
    private boolean mIsAllCloudFinish = false;
    private AllCloudListener mAllCloudListener;
    private Intent mIntent;
    private AppGetInstallListener mGetInstallListener;
    private AppGetWakeUpListener mGetWakeUpListener;
    /**
     * These request flags are never reset, so onAllCloudFinish replays every request made before
     * it runs.
     */
    private boolean mIsClickGetInstall = false;
    private boolean mIsClickGetWakeUp = false;
    private boolean mIsClickRegister = false;
    private boolean mIsFirstOpen = true;
    private String mCustomChannel;
    private ShareInstall() {

    }

    public static ShareInstall getInstance() {
        if (mInstance == null) {
            synchronized (ShareInstall.class) {
                if (mInstance == null) {
                    mInstance = new ShareInstall();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化方法
     *
     * @param context       上下文对象
     */
    public void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context不能为空");
        }
        // Only an Activity or Application is accepted; the application context is kept so the
        // long-lived singleton holds no Activity.
        if (!(context instanceof Activity) && !(context instanceof Application)) {
            throw new IllegalArgumentException("context不是Activity/Application的实例");
        }
        mContext = context.getApplicationContext();
        mAppKey = com.sh.sdk.shareinstall.d.b.b(mContext, "com.shareinstall.APP_KEY");
        // A missing or empty app key aborts init after only mContext and mAppKey have been set.
        if (TextUtils.isEmpty(mAppKey)) {
            throw new IllegalArgumentException("请在AndroidManifest.xml中配置ShareInstall提供的AppKey");
        }
        // Defaults to true when nothing is stored; onAllCloudFinish later stores false, but this
        // field keeps the value read here, so on a first run isFirstInstall stays true until init
        // runs again.
        mIsFirstOpen = d.b(mContext, "is_si_first", true);
        mCustomChannel = com.sh.sdk.shareinstall.d.b.b(mContext, "com.shareinstall.CHANNEL");
        e.a().a(mContext);
        // The finish listener is handed out through getAllCloudListener; nothing in this class
        // invokes it directly.
        mAllCloudListener = allCloudListener;
        x lifecycleCallbacksHelper = new x();
        f cloudDataHelper = new f();
        // 获取在线参数配置
        cloudDataHelper.a(mAppKey, mConfigListener);

        // Created once here with the lifecycle helper; the null-guarded creations elsewhere reuse
        // this instance once it exists.
        if (mPresentHelper == null) {
            mPresentHelper = new q(mContext, mAppKey, lifecycleCallbacksHelper);
        }
        lifecycleCallbacksHelper.a(mContext, mPresentHelper);

        // When an activity is destroyed its name is passed on, and any exception from that is
        // printed rather than thrown back into the lifecycle callback.
        lifecycleCallbacksHelper.a(new ActivityDestroyListener() {
            @Override
            public void onActivityDestroy(String name) {
                try {
                    com.sh.sdk.shareinstall.e.a.a().b(name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mPresentHelper.d();
    }

    /**
     * 注册上报
     *
     */
    public void reportRegister() {
        if (mContext == null) {
            throw new IllegalStateException("请先调用 init(Context) 初始化");
        }
        // The flag is set before the readiness check so that a call made before the cloud data
        // finishes is replayed by onAllCloudFinish.
        mIsClickRegister = true;
        // 已经初始化成功(获取云端数据成功)
        if (mIsAllCloudFinish && a.a && a.b) {
            if (mPresentHelper == null) {
                mPresentHelper = new q(mContext, mAppKey);
            }
            mPresentHelper.a();
        }
    }

    /**
     * 获取自定义的渠道名
     *
     */
    public String getCustomChannel() {
        // Never returns null: an unset or empty channel becomes the empty string.
        return TextUtils.isEmpty(mCustomChannel) ? "" : mCustomChannel;
    }

    /**
     * 获取包名
     *
     */
    public String getPackageName() {
        // Requires init, since mContext is null until then.
        return mContext.getPackageName();
    }

    /**
     * 是否首次安装
     */
    public boolean isFirstInstall() {
        return mIsFirstOpen;
    }

    /**
     * 获取 "拉起" 参数的接口
     */
    public void getInstallParams(AppGetInstallListener getInstallListener) {
        if (mContext == null) {
            throw new IllegalStateException("请先调用 init(Context) 初始化");
        }
        mIsClickGetInstall = true;
        // The listener stored here is the one replayed later; clearing it before readiness means
        // the replay passes null to j.
        mGetInstallListener = getInstallListener;
        // 已经初始化成功(获取云端数据成功)
        if (mIsAllCloudFinish && a.a && a.b) {
            new j(mContext, mAppKey).a(mGetInstallListener);
        }
    }

    /**
     * 获取 "唤醒" 参数的接口
     */
    public void getWakeUpParams(Intent intent, AppGetWakeUpListener getWakeUpListener) {
        if (mContext == null) {
            throw new IllegalStateException("请先调用 init(Context) 初始化");
        }
        mIsClickGetWakeUp = true;
        // The intent is kept so that the replay in onAllCloudFinish uses the one from the latest
        // call.
        mIntent = intent;
        mGetWakeUpListener = getWakeUpListener;
        // 已经初始化成功(获取云端数据成功)
        if (mIsAllCloudFinish && a.a && a.b) {
            new n(mContext, mIntent, mAppKey).a(mGetWakeUpListener);
        }
    }

    /**
     * 清除 getInstallParams()接口的回调接口
     */
    public void clearAppGetInstallListener() {
        if (mGetInstallListener != null) {
            mGetInstallListener = null;
        }
    }

    /**
     * 清除 getWakeUpParams()接口的回调接口
     */
    public void clearAppGetWakeUpListener() {
        if (mGetWakeUpListener != null) {
            mGetWakeUpListener = null;
        }
    }

    // 获取拉起参数的回调接口
    public AppGetInstallListener getInstallListener() {
        return mGetInstallListener;
    }

    // 获取所有云端数据完成的监听
    public AllCloudListener getAllCloudListener() {
        return mAllCloudListener;
    }

    // 获取 Appkey
    public String getAppkey() {
        return mAppKey;
    }

    /**
     * 获取在线参数配置成功的回调接口,只用于获取在线参数
     */
    private ConfigListener mConfigListener = new ConfigListener() {
        // Created with the instance, so it exists before init passes it to the config fetch;
        // success chains straight into the cloud fetch.
        @Override
        public void onGetConfigSuccess() {
            // 获取云端数据
            new c().a(mCloudListener);
        }

        @Override
        public void onGetConfigFail() {
            // 失败时不做处理
        }
    };


    /**
     * 获取云端数据的回调接口（获取在线参数之后的操作）
     */
    private CloudListener mCloudListener = new CloudListener() {
        @Override
        public void onGetCloudFinish() {
            // Nothing further happens unless a.a is set, and the key check then also requires a.b
            // before calling the helper's b().
            if (a.a) {
                // 验证秘钥
                new b().a(mAppKey, new KeyStatusListener() {
                    @Override
                    public void onSuccess() {
                        // 通过秘钥验证则获取数据
                        if (a.b) {
                            if (mPresentHelper == null) {
                                mPresentHelper = new q(mContext, mAppKey);
                            }
                            mPresentHelper.b();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        // Failures with an empty message are dropped without logging.
                        if (!TextUtils.isEmpty(message)) {
                            Log.e("shareinstall", message);
                        }
                    }
                });
            }
        }
    };

    /**
     * 云端参数全部获取完成的回调
     */
    private AllCloudListener allCloudListener = new AllCloudListener() {
        @Override
        public void onAllCloudFinish() {
            // 初始化成功
            mIsAllCloudFinish = true;

            // 获取点击获取 "拉起" 参数的回调，直接调取数据
            if (mIsClickGetInstall && a.a && a.b) {
                new j(mContext, mAppKey).a(mGetInstallListener);
            }
            // 获取点击获取 "唤醒" 参数的回调，直接调取数据
            if (mIsClickGetWakeUp && a.a && a.b) {
                new n(mContext, mIntent, mAppKey).a(mGetWakeUpListener);
            }
            // 获取点击注册上报的回调，直接调取数据
            if (mIsClickRegister && a.a && a.b) {
                if (mPresentHelper == null) {
                    mPresentHelper = new q(mContext, mAppKey);
                }
                mPresentHelper.a();
            }
            // The first-run marker is stored as false only when both flags are set, so if they
            // stay unset the next start still counts as a first run.
            if (a.a && a.b) {
                d.a(mContext,"is_si_first", false);

                new t(mContext, mAppKey).a(0, null, null);
                // 开启了采集用户设备信息模式
                if (1 == a.e) {
                    // Android O 以下通过服务采集
                    if (Build.VERSION.SDK_INT < 26) {
                        Intent intent = new Intent(mContext, CollectAppInfoService.class);
                        Bundle bundle = new Bundle();
                        // The service receives the app key as the string extra named appkey.
                        bundle.putString("appkey", mAppKey);
                        intent.putExtras(bundle);
                        // Below API 26, which is the only case that reaches this line,
                        // ContextCompat starts a plain service.
                        ContextCompat.startForegroundService(mContext, intent);
                    } else {
                        new h(mContext).a(mAppKey);
                    }
                }
            }
        }
    };
}
