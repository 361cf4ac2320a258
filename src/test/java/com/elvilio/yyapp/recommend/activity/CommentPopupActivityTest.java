/*
 * Opens CommentPopupActivity for post p1 with the helpers shared from DetailActivityTest, and
 * calls its load-more and refresh callbacks directly. The backend holds 13 comments: the first
 * page shows 10, load more adds 3 and a footer, and refresh goes back to 10 without the footer.
 * The rows are then used to like, reply and delete, and a load more that fails while offline is
 * retried.
 */
package com.elvilio.yyapp.recommend.activity;

import static com.elvilio.yyapp.recommend.activity.DetailActivityTest.latestPopup;
import static com.elvilio.yyapp.recommend.activity.DetailActivityTest.login;
import static com.elvilio.yyapp.recommend.activity.DetailActivityTest.offline;
import static com.elvilio.yyapp.recommend.activity.DetailActivityTest.open;
import static com.elvilio.yyapp.recommend.activity.DetailActivityTest.row;
import static com.elvilio.yyapp.recommend.activity.DetailActivityTest.text;
import static com.elvilio.yyapp.recommend.activity.DetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.elvilio.yyapp.R;
import com.elvilio.yyapp.backend.BackendServer;
import com.elvilio.yyapp.popup.CommentKeyBoardPopup;
import com.elvilio.yyapp.recommend.adapter.CommentAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The comments screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentPopupActivityTest {

    @Test
    public void pagesRefreshesLikesRepliesAndDeletesOwnComment() throws Exception {
        login("token-carol");
        CommentPopupActivity a = open(CommentPopupActivity.class,
                new Intent().putExtra("content_uuid", "p1").putExtra("comment_num", 13));
        RecyclerView rv = a.findViewById(R.id.popup_comment_rv);
        SmartRefreshLayout refresh = a.findViewById(R.id.popup_comment_refreshLayout);
        // The adapter exists only once the first page has arrived, so both conditions are needed
        // before reading it.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10);
        CommentAdapter adapter = (CommentAdapter) rv.getAdapter();
        // Called directly rather than through a swipe, with the layout passed as the callbacks
        // expect.
        a.onLoadMore(refresh);
        waitFor(() -> adapter.getDatas().size() == 13 && adapter.getFooterView() != null);
        a.onRefresh(refresh);
        waitFor(() -> adapter.getDatas().size() == 10 && adapter.getFooterView() == null);

        // like the newest comment (c13)
        row(rv, 0, R.id.item_comment_like_ll).performClick();
        // The like count on row 0 rises from 0 to 1 locally at once, before the backend records
        // it.
        assertEquals(1, adapter.getItem(0).getLike_num());
        waitFor(() -> (Double) BackendServer.comment("c13").get("like_num") == 1);

        // reply to it
        row(rv, 0, R.id.item_comment_comment_content).performClick();
        // Tapping the comment text opens the keyboard popup, which the activity keeps in this
        // field.
        CommentKeyBoardPopup popup = ReflectionHelpers.getField(a, "keyBoardPopup");
        ((EditText) popup.findViewById(R.id.et_comment)).setText("同感");
        popup.findViewById(R.id.btn_send).performClick();
        // After the send the list shows the new reply at row 0 together with its answer text, and
        // the total rises from 13 to 14.
        waitFor(() -> "同感".equals(adapter.getItem(0).getContent()));
        assertEquals("谢谢喜欢～", adapter.getItem(0).getAnswer_content());
        assertEquals("共14条评论", text(a, R.id.popup_comment_total));

        // more menu on carol's own c11 (now row 3): delete
        assertEquals("c11", adapter.getItem(3).getUuid());
        row(rv, 3, R.id.item_comment_btn_more).performClick();
        // Delete and its confirmation are separate popups, each taken from latestPopup.
        latestPopup().findViewById(R.id.popup_more_delete).performClick();
        latestPopup().findViewById(R.id.popup_delete_confirm).performClick();
        // The total drops back to 13 and row 3 no longer holds c11 once the list is reloaded.
        waitFor(() -> "共13条评论".equals(text(a, R.id.popup_comment_total)) && !"c11".equals(adapter.getItem(3).getUuid()));
        assertTrue(BackendServer.comment("c11").isEmpty());
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
        login("token-carol");
        CommentPopupActivity a = open(CommentPopupActivity.class, new Intent().putExtra("content_uuid", "p1"));
        RecyclerView rv = a.findViewById(R.id.popup_comment_rv);
        SmartRefreshLayout refresh = a.findViewById(R.id.popup_comment_refreshLayout);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10);
        CommentAdapter adapter = (CommentAdapter) rv.getAdapter();
        // The load made while offline adds nothing and the list stays at 10 rows.
        offline(() -> a.onLoadMore(refresh));
        assertEquals(10, adapter.getDatas().size());
        a.onLoadMore(refresh);
        // The retry still gets the last 3 comments, so the failed load did not move on past the
        // second page.
        waitFor(() -> adapter.getDatas().size() == 13);
    }
}
