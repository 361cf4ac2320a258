/*
 * Opens each WeChat callback activity with a transaction extra and checks that it is already
 * finishing after setup. For the entry and pay activities it also finds the intent's extras in the
 * WeChatModule log, which shows the intent was passed on.
 */
package com.elvilio.yyapp.wxapi;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The WeChat callback activities hand their intent on and close. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private Activity open(Class<? extends Activity> cls, String transaction) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("_wxapi_baseresp_transaction", transaction);
        // setup runs the whole start sequence, so an activity that finishes in onCreate reports
        // isFinishing here.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static boolean logged(String tag, String text) {
        // Matches a substring of every message under the tag and returns true on the first hit.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void entryActivitiesHandTheIntentToWeChatModuleAndFinish() {
        assertTrue(open(WXEntryActivity.class, "login-1").isFinishing());
        assertTrue(logged("WeChatModule", "_wxapi_baseresp_transaction=login-1"));
        assertTrue(open(WXPayEntryActivity.class, "pay-2").isFinishing());
        assertTrue(logged("WeChatModule", "_wxapi_baseresp_transaction=pay-2"));
    }

    @Test
    public void shareActivityOpensAndCloses() {
        assertTrue(open(WXShareActivity.class, "share-3").isFinishing());
    }
}
