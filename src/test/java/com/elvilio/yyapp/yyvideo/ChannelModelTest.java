/*
 * Tests the ChannelModel React native module, taken from the React context that MyReactActivity
 * starts. Its private callback methods are called by reflection, as the bridge would call them.
 * Before each test the ShareInstall singleton is cleared and initialised again, and after each
 * test the real MANUFACTURER is restored. The checks cover registration, install and wake queries
 * that get no callback while the SDK's cloud step is unfinished, the key check, and getHeight for
 * several manufacturers.
 */
package com.elvilio.yyapp.yyvideo;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.dueeeke.videoplayer.util.PlayerUtils;
import com.elvilio.yyapp.MainApplication;
import com.elvilio.yyapp.MyReactActivity;
import com.facebook.react.bridge.Callback;
import com.sh.sdk.shareinstall.ShareInstall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * At xhdpi the density is 2, so the px-to-dp conversion halves pixel heights, which is why the
 * expected heights below are bar / 2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ChannelModelTest {
    private ActivityController<MyReactActivity> mController;
    private ChannelModel mModule;
    /**
     * Captured when the test instance is built, so tearDown can put back the real value after a
     * test overwrites it.
     */
    private final String mManufacturer = Build.MANUFACTURER;

    @Before
    public void setUp() {
        // a fresh SDK instance each test (the singleton outlives the test's application)
        ReflectionHelpers.setStaticField(ShareInstall.class, "mInstance", null);
        ShareInstall.getInstance().init(RuntimeEnvironment.getApplication());
        mController = Robolectric.buildActivity(MyReactActivity.class).setup();
        // The module comes from the React instance that the activity starts, so the activity must
        // be set up first.
        mModule = MainApplication.mReactInstanceManager.getCurrentReactContext().getNativeModule(ChannelModel.class);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", mManufacturer);
    }

    /** Calls a @ReactMethod as JS would (the file's are private, E.15) and returns what its callback got. */
    private List<Object> call(String name) throws Exception {
        List<Object> got = new ArrayList<>();
        Method method = ChannelModel.class.getDeclaredMethod(name, Callback.class);
        method.setAccessible(true);
        // The lambda keeps only the first callback argument; an empty list means the callback
        // never ran.
        method.invoke(mModule, (Callback) args -> got.add(args[0]));
        return got;
    }

    private static <T> T field(String name) {
        return ReflectionHelpers.getField(ShareInstall.getInstance(), name);
    }

    @Test
    public void registerCallsBackInstallAndWakeWaitBehindTheRefusedKeyAndHeightFollowsTheRom() throws Exception {
        assertFalse(field("mIsClickRegister"));
        assertEquals(Collections.singletonList("注册成功"), call("shareInstallRegister"));
        assertTrue(field("mIsClickRegister"));

        Intent wake = new Intent(Intent.ACTION_VIEW, Uri.parse("yyapp://wake?id=7"));
        mController.newIntent(wake);
        // Both queries give no answer yet, but they set their click flags and keep the wake intent
        // for later.
        assertTrue(call("getInstallInfo").isEmpty());
        assertTrue(call("getWakeInfo").isEmpty());
        assertTrue(field("mIsClickGetInstall"));
        assertTrue(field("mIsClickGetWakeUp"));
        assertSame(wake, field("mIntent"));
        assertFalse(field("mIsAllCloudFinish"));

        int bar = (int) PlayerUtils.getStatusBarHeight(mController.get());
        assertTrue(bar > 0);
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        Settings.Global.putInt(app.getContentResolver(), "force_fsg_nav_bar", 1);
        // A bar of 48 px, for example, gives 24 dp both with the gesture setting at 1 and at 0.
        assertEquals(Collections.singletonList(bar / 2), call("getHeight")); // dp like the other branches
        Settings.Global.putInt(app.getContentResolver(), "force_fsg_nav_bar", 0);
        assertEquals(Collections.singletonList(bar / 2), call("getHeight")); // px2dip at xhdpi
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "vivo");
        // The vivo branch always reports 0.
        assertEquals(Collections.singletonList(0), call("getHeight"));
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "robolectric");
        // Any other manufacturer gets the dp height negated.
        assertEquals(Collections.singletonList(-bar / 2), call("getHeight"));
    }

    @Test
    public void keyCheckRefuses_firstInstallStays_initNeedsKeyAndComesFirst() {
        Application app = RuntimeEnvironment.getApplication();
        // The refusal was logged during setUp's init, and the first-install flag stays set through
        // a second init.
        assertTrue(ShadowLog.getLogsForTag("shareinstall").stream().anyMatch(l -> l.msg.contains("秘钥验证未通过")));
        assertTrue(ShareInstall.getInstance().isFirstInstall());
        ShareInstall.getInstance().init(app); // a second start: the cloud still never finished
        assertTrue(ShareInstall.getInstance().isFirstInstall());
        assertFalse(field("mIsAllCloudFinish"));

        ReflectionHelpers.setStaticField(ShareInstall.class, "mInstance", null);
        try {
            // The singleton was cleared without init, so getInstallParams throws
            // IllegalStateException instead of calling back.
            ShareInstall.getInstance().getInstallParams(s -> fail());
            fail();
        } catch (IllegalStateException expected) {
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("com.shareinstall.APP_KEY");
        try {
            ShareInstall.getInstance().init(app);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
