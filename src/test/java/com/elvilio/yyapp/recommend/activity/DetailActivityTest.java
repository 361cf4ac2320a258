/*
 * Drives DetailActivity under Robolectric against BackendServer, which is restarted and reset,
 * then logged into with a seeded token, before each scenario. The test thread polls, sleeps and
 * idles the main looper so that OkHttp replies made on background threads reach the activity. Each
 * test opens the screen with a uuid extra and waits for the first comment page. It then acts
 * through clicks or onLoadMore and checks both the views and the post the backend stores. The
 * static helpers are public so that other screen tests can reuse them.
 */
package com.elvilio.yyapp.recommend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvilio.yyapp.R;
import com.elvilio.yyapp.backend.BackendServer;
import com.elvilio.yyapp.popup.CommentKeyBoardPopup;
import com.elvilio.yyapp.recommend.adapter.CommentAdapter;
import com.elvilio.yyapp.utils.http.OkHttpHelper;
import com.elvilio.yyapp.utils.sharedutils.SharedUserUtils;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The article screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /** Runs the main looper until cond holds. */
    public static void waitFor(Callable<Boolean> cond) throws Exception {
        // Sets a ten-second deadline; the assert in the loop fails the test only once the
        // condition has stayed false past it.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives OkHttp's threads time to answer; idling then runs the callbacks they
            // queued on the main looper, which only run when the test idles it.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Fresh backend state, logged in with a seed user's token. */
    public static void login(String token) {
        // Reset follows start so the seeded posts come back and the counts asserted below do not
        // depend on earlier tests.
        BackendServer.start();
        BackendServer.reset();
        SharedUserUtils.getInstance().setIsUserLogin(true);
        SharedUserUtils.getInstance().saveUserToken(token);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Content of the popup window shown last (BasePopup popups included). */
    public static View latestPopup() {
        // Reads Robolectric's record of popup windows on the application, so it returns whichever
        // popup opened last, not one tied to a given view.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A laid-out list row's view. */
    public static View row(RecyclerView rv, int position, int id) {
        // Measuring and laying out in a fixed 1080x4000 box binds the rows; without it
        // findViewHolderForAdapterPosition can return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    public static <T extends Activity> T open(Class<T> c, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the views exist and the
        // lifecycle callbacks have run when this returns.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Runs r while every request fails as if the network were down; the failures are delivered before it returns. */
    public static void offline(Runnable r) throws Exception {
        OkHttpHelper helper = OkHttpHelper.getInstance();
        // Swaps the private mClient for a copy whose interceptor throws IOException on every call,
        // so each request fails as a transport error without reaching the server.
        OkHttpClient online = ReflectionHelpers.getField(helper, "mClient");
        OkHttpClient off = online.newBuilder().addInterceptor(chain -> {
            throw new IOException("offline");
        }).build();
        ReflectionHelpers.setField(helper, "mClient", off);
        try {
            r.run();
            // Waiting for the dispatcher to have no running calls, then idling, delivers the
            // failure callbacks while the offline client is still in place.
            waitFor(() -> off.dispatcher().runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // The finally block restores the original client even if r or the wait throws, so
            // later requests reach the server again.
            ReflectionHelpers.setField(helper, "mClient", online);
        }
    }

    private static double likes() {
        // The backend keeps counts as Double, so 12 seeded likes read back as 12.0.
        return (Double) BackendServer.post("p1").get("like_num");
    }

    @Test
    public void showsPostPagesCommentsTogglesLikeAddsCommentOrNoData() throws Exception {
        login("token-carol");
        DetailActivity a = open(DetailActivity.class, new Intent().putExtra("uuid", "p1"));
        RecyclerView rv = a.findViewById(R.id.recommend_detail_rv);
        // The first page holds 10 of the post's 13 comments.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10);
        assertEquals("周末去爬山", text(a, R.id.recommend_detail_title));
        assertEquals("12", text(a, R.id.recommend_detail_like_tv));
        assertEquals("共13条评论", text(a, R.id.recommend_detail_comment_total));
        assertEquals("2021-05-01 10:00 · 来自北京", text(a, R.id.recommend_detail_time_author));
        assertEquals(View.VISIBLE, a.findViewById(R.id.recommend_detail_attention).getVisibility());

        CommentAdapter adapter = (CommentAdapter) rv.getAdapter();
        // Page two adds the remaining 3 (10 + 3 = 13), and the footer appears once no page is
        // left.
        a.onLoadMore(a.findViewById(R.id.refreshLayout));
        waitFor(() -> adapter.getDatas().size() == 13 && adapter.getFooterView() != null);

        // the shown count follows the toggle; the backend counts the like once
        a.findViewById(R.id.recommend_detail_like_iv).performClick();
        // The shown count changes on the click itself, before any reply; the wait then checks the
        // stored value.
        assertEquals("13", text(a, R.id.recommend_detail_like_tv));
        waitFor(() -> likes() == 13);
        a.findViewById(R.id.recommend_detail_like_iv).performClick();
        assertEquals("12", text(a, R.id.recommend_detail_like_tv));
        waitFor(() -> likes() == 12);

        a.findViewById(R.id.recommend_detail_btn_addcomment).performClick();
        CommentKeyBoardPopup popup = ReflectionHelpers.getField(a, "keyBoardPopup");
        ((EditText) popup.findViewById(R.id.et_comment)).setText("真好看");
        popup.findViewById(R.id.btn_send).performClick();
        // Sending reloads the list to a first page of 10 with the new comment at the top, and the
        // total goes from 13 to 14.
        waitFor(() -> adapter.getDatas().size() == 10 && "真好看".equals(adapter.getItem(0).getContent()));
        assertEquals("14", text(a, R.id.recommend_detail_comment_tv));
        assertEquals(14.0, BackendServer.post("p1").get("comment_num"));

        DetailActivity none = open(DetailActivity.class, new Intent().putExtra("uuid", "nope"));
        // An unknown uuid yields no details, so the no-data view shows and the detail layout is
        // gone.
        waitFor(() -> none.findViewById(R.id.article_detail_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.detail_layout).getVisibility());
        // without details the buttons that need them do nothing
        for (int id : new int[] {R.id.recommend_detail_share_ll, R.id.recommend_detail_comment_ll, R.id.recommend_detail_avatar_img, R.id.recommend_detail_tip}) {
            none.findViewById(id).performClick();
        }
        // With no started activity recorded, none of the four clicks navigated.
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void deletingTheOnlyCommentKeepsTheScreenOpen() throws Exception {
        login("token-alice");
        DetailActivity a = open(DetailActivity.class, new Intent().putExtra("uuid", "p3"));
        RecyclerView rv = a.findViewById(R.id.recommend_detail_rv);
        // Post p3 starts with a single comment, c16.
        waitFor(() -> rv.getAdapter() != null && ((CommentAdapter) rv.getAdapter()).getDatas().size() == 1);
        row(rv, 0, R.id.item_comment_btn_more).performClick();
        // Each popup is looked up after the click that opens it: first the more menu, then the
        // delete confirmation.
        latestPopup().findViewById(R.id.popup_more_delete).performClick();
        latestPopup().findViewById(R.id.popup_delete_confirm).performClick();
        waitFor(() -> ((CommentAdapter) rv.getAdapter()).getDatas().isEmpty());
        // An extra idle runs any main-thread work queued after the list emptied, before the header
        // and the finishing state are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BackendServer.comment("c16").isEmpty());
        assertEquals("共0条评论", text(a, R.id.recommend_detail_comment_total));
        assertFalse(a.isFinishing());
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
        login("token-carol");
        DetailActivity a = open(DetailActivity.class, new Intent().putExtra("uuid", "p1"));
        RecyclerView rv = a.findViewById(R.id.recommend_detail_rv);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10);
        CommentAdapter adapter = (CommentAdapter) rv.getAdapter();
        // The page-two request fails while offline, and the list keeps its 10 rows.
        offline(() -> a.onLoadMore(a.findViewById(R.id.refreshLayout)));
        assertEquals(10, adapter.getDatas().size());
        // The retry online fetches the same page two, so the list reaches 13 rather than moving on
        // to a page three.
        a.onLoadMore(a.findViewById(R.id.refreshLayout));
        waitFor(() -> adapter.getDatas().size() == 13);
    }
}
