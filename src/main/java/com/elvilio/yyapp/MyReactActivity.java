/*
 * Shows a React Native screen inside an Android activity and picks its starting route from the
 * launching intent. onCreate reads the "path" and "uuid" extras, creates the ReactInstanceManager
 * held in MainApplication if none exists yet, and starts the "yyapp" component with the props
 * built by getBundle. That manager is a static field shared by every instance of this activity. So
 * onResume and onPause forward host events to it, while onDestroy only unmounts this activity's
 * own root view. Between onStart and onDestroy the activity listens on the default EventBus for
 * RNGoBackEvent and, on "goBack", hands off to AppManagerDelegate.
 */
package com.elvilio.yyapp;

import android.os.Bundle;
import android.util.Log;

import cn.qiuxiang.react.baidumap.BaiduMapPackage;
import cn.reactnative.httpcache.HttpCachePackage;

import com.BV.LinearGradient.LinearGradientPackage;
import com.beefe.picker.PickerViewPackage;
import com.brentvatne.react.ReactVideoPackage;
import com.dylanvann.fastimage.FastImageViewPackage;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.jaeger.library.StatusBarUtil;
import com.kishanjvaghela.cardview.RNCardViewPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.oblador.vectoricons.VectorIconsPackage;
import com.ocetnik.timer.BackgroundTimerPackage;
import com.reactnative.ivpusic.imagepicker.PickerPackage;
import com.rnfs.RNFSPackage;
import com.sensorsdata.analytics.RNSensorsAnalyticsPackage;
import com.theweflex.react.WeChatPackage;
import com.elvilio.yyapp.alipay.AlipayPackage;
import com.elvilio.yyapp.download.DownLoadPackage;
import com.elvilio.yyapp.imagepicker.RNSyanImagePickerPackage;
import com.elvilio.yyapp.invokenative.DplusReactPackage;
import com.elvilio.yyapp.recommend.RNToNativePackage;
import com.elvilio.yyapp.recommend.RecommendPackage;
import com.elvilio.yyapp.recommend.RnToOcPackage;
import com.elvilio.yyapp.recommend.event.RNGoBackEvent;
import com.elvilio.yyapp.umeng.UmengPushPackage;
import com.elvilio.yyapp.utils.appUtils.AppManagerDelegate;
import com.elvilio.yyapp.yyvideo.ChannelPackage;
import com.elvilio.yyapp.yyvideo.VideoPackage;
import com.elvilio.yyapp.yyvideo.YYVideoPackage;

import java.util.Arrays;

import me.hauvo.thumbnail.RNThumbnailPackage;

import org.devio.rn.splashscreen.SplashScreenReactPackage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.wonday.orientation.OrientationPackage;

public class MyReactActivity extends ReactActivity {

    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    /**
     * Replaced by the intent extras in onCreate; "path" keeps its default when the extra is absent.
     */
    private String path = "";
    /**
     * Overwritten in onCreate with no presence check, and Android's getStringExtra returns null
     * for a missing extra. So this is null when the intent has no "uuid", and getBundle passes
     * that null on to JS.
     */
    private String uuid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AppManagerDelegate.getInstance().addActivity(this);
        if (getIntent().hasExtra("path")) path = getIntent().getStringExtra("path");
        uuid = getIntent().getStringExtra("uuid");

        Log.e("MyReactActivity", "onCreate: " + path);
        Log.e("MyReactActivity", "onCreate: " + uuid);

        mReactRootView = new ReactRootView(this);
        Log.e("MyReactActivity","onCreate: "+MainApplication.mReactInstanceManager);
        // The manager is built only by the first activity that finds the static field empty; later
        // activities reuse it with the packages and JS bundle already loaded. It reads the
        // prebuilt "index.android.bundle" asset with developer support off, and it starts in the
        // RESUMED state.
        if (MainApplication.mReactInstanceManager == null) {
            MainApplication.mReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(getApplication())
                    .setBundleAssetName("index.android.bundle")
                    .setJSMainModulePath("index")
                    .addPackages(
                            Arrays.<ReactPackage>asList(
                                    new MainReactPackage(),
                                    new RNSensorsAnalyticsPackage(),
                                    new ReactVideoPackage(),
                                    new RNThumbnailPackage(),
                                    new BackgroundTimerPackage(),
                                    new FastImageViewPackage(),
                                    new RNCardViewPackage(),
                                    new PickerViewPackage(),
                                    new OrientationPackage(),
                                    new VectorIconsPackage(),
                                    new BaiduMapPackage(),
                                    new HttpCachePackage(),
                                    new LinearGradientPackage(),
                                    new PickerPackage(),
                                    new RNDeviceInfo(),
                                    new RNFSPackage(),
                                    new SplashScreenReactPackage(),
                                    new WeChatPackage(),
                                    new DplusReactPackage(),
                                    new AlipayPackage(),
                                    new VideoPackage(),
                                    new ChannelPackage(),
                                    new DownLoadPackage(),
                                    new UmengPushPackage(),
                                    new RNSyanImagePickerPackage(),
                                    new YYVideoPackage(),
                                    new RecommendPackage(),
                                    new RnToOcPackage(),
                                    new RNToNativePackage()
                            )
                    )
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.RESUMED)
                    .build();
        }
        // "yyapp" must match the component name the JS bundle registers. The Bundle from getBundle
        // becomes that component's initial props, so the route chosen by the intent is known
        // before the first render.
        mReactRootView.startReactApplication(MainApplication.mReactInstanceManager, "yyapp", getBundle());
        setContentView(mReactRootView);
        // Sets the status bar to the app's primary colour first, then makes it transparent for
        // image-topped layouts; the second call runs after the first on purpose.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary));
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);

    }

    /**
     * Builds the initial props from the route. "UserProfile" and "TopicDetail" need an id, so they
     * carry both keys; for example path "TopicDetail" with uuid "42" gives {path: "TopicDetail",
     * uuid: "42"}. "login" carries only path, and any other value, including the default "", gives
     * an empty bundle.
     */
    private Bundle getBundle(){
        Bundle bundle = new Bundle();
        if (path.equals("UserProfile")||path.equals("TopicDetail")){
            bundle.putString("path", path);
            bundle.putString("uuid",uuid);
        }else if (path.equals("login")){
            bundle.putString("path", path);
        }
        return bundle;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Tells the shared manager that this activity is now the foreground host, so JS lifecycle
        // and the current activity point here and not at another screen that uses the same
        // manager.
        if (MainApplication.mReactInstanceManager != null) {
            MainApplication.mReactInstanceManager.onHostResume(this);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (MainApplication.mReactInstanceManager != null) {
            MainApplication.mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible again, and greenrobot EventBus
        // throws if the same subscriber is registered twice. Hence the check before registering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RNGoBackEvent(RNGoBackEvent event){
        // Runs on the main thread because of ThreadMode.MAIN. Only the exact "goBack" value acts,
        // and a null event or any other value is ignored.
        if (event != null && "goBack".equals(event.getGoBack())){
            AppManagerDelegate.getInstance().finishActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only this screen's root view is detached here. The shared instance manager stays alive
        // for the other activities, so it is not destroyed.
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        EventBus.getDefault().unregister(this);
    }

}
