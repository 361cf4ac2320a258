/*
 * Robolectric tests that start MyReactActivity with optional path and uuid extras and check the
 * React host. They cover the root view's module name and props, closing on a go-back event,
 * keeping session data sent from JS, and converting a bridge map to JSON. The shared React
 * instance manager is cleared before each test, so every test starts a new host.
 */
package com.elvilio.yyapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.elvilio.yyapp.recommend.RnToOcModule;
import com.elvilio.yyapp.recommend.event.RNGoBackEvent;
import com.elvilio.yyapp.utils.sharedutils.SharedUserUtils;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.sensorsdata.analytics.utils.RNUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyReactActivityTest {

    @Before
    public void newHost() {
        // The instance manager is a static field shared across tests. Clearing it makes the next
        // started activity supply a new one, which the tests then read.
        MainApplication.mReactInstanceManager = null;
    }

    private ActivityController<MyReactActivity> start(String path, String uuid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyReactActivity.class);
        // A null argument leaves the extra out entirely rather than storing a null value.
        if (path != null) intent.putExtra("path", path);
        if (uuid != null) intent.putExtra("uuid", uuid);
        // setup() drives the activity through create, start and resume, so the React root exists
        // once it returns.
        return Robolectric.buildActivity(MyReactActivity.class, intent).setup();
    }

    private static ReactRootView root(MyReactActivity activity) {
        // The React root is expected to be the first child of the content frame.
        return (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startsYyappWithThePropsOfItsPath() {
        ReactRootView root = root(start(null, null).get());
        assertEquals("yyapp", root.getJSModuleName());
        // With no extras, the root runs the "yyapp" module with empty props.
        assertTrue(root.getAppProperties().isEmpty());
        assertNotNull(MainApplication.mReactInstanceManager.getCurrentReactContext().getNativeModule(RnToOcModule.class));

        Bundle profile = root(start("UserProfile", "u1").get()).getAppProperties();
        assertEquals("UserProfile", profile.getString("path"));
        assertEquals("u1", profile.getString("uuid"));

        Bundle login = root(start("login", "u1").get()).getAppProperties();
        assertEquals("login", login.getString("path"));
        // For the login path the uuid is left out of the props even though the intent carried it.
        assertFalse(login.containsKey("uuid"));
    }

    @Test
    public void goBackEventClosesTheTopScreen() {
        MyReactActivity activity = start("login", null).get();
        // An event with any other name must leave the activity open; only "goBack" finishes it.
        EventBus.getDefault().post(new RNGoBackEvent("other"));
        assertFalse(activity.isFinishing());
        EventBus.getDefault().post(new RNGoBackEvent("goBack"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void receiveCommonDataKeepsTheSession() {
        start(null, null);
        WritableMap packet = Arguments.createMap();
        packet.putBoolean("userLogin", true);
        packet.putString("userToken", "token-1");
        packet.putString("device_type", "android");
        packet.putString("device_number", "42");
        // Calls the module directly, as JS would over the bridge, then reads each value back from
        // the shared user store.
        MainApplication.mReactInstanceManager.getCurrentReactContext()
                .getNativeModule(RnToOcModule.class).receiveCommonData(packet);
        SharedUserUtils user = SharedUserUtils.getInstance();
        assertTrue(user.isUserLogin());
        assertEquals("token-1", user.getUserToken());
        assertEquals("android", user.getDeviceType());
        assertEquals("42", user.getDeviceNumber());
    }

    @Test
    public void convertToJSONObjectReadsAHostMap() throws Exception {
        WritableMap map = Arguments.createMap();
        map.putString("event", "share");
        map.putInt("count", 3);
        // The int comes back readable with getInt, so numeric values survive the conversion.
        JSONObject json = RNUtils.convertToJSONObject(map);
        assertEquals("share", json.getString("event"));
        assertEquals(3, json.getInt("count"));
    }
}
