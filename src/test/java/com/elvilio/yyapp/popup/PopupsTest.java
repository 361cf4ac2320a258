/*
 * Drives the comment, more, report, share and delete popups over a DetailActivity opened for post
 * p1, using the static helpers of DetailActivityTest, and checks what BackendServer recorded. The
 * popups load their data and send their requests asynchronously, so after each click the test
 * waits on a condition it can observe before going on.
 */
package com.elvilio.yyapp.popup;

import static com.elvilio.yyapp.recommend.activity.DetailActivityTest.latestPopup;
import static com.elvilio.yyapp.recommend.activity.DetailActivityTest.login;
import static com.elvilio.yyapp.recommend.activity.DetailActivityTest.open;
import static com.elvilio.yyapp.recommend.activity.DetailActivityTest.row;
import static com.elvilio.yyapp.recommend.activity.DetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.elvilio.yyapp.R;
import com.elvilio.yyapp.backend.BackendServer;
import com.elvilio.yyapp.recommend.activity.DetailActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The popups against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

    @Test
    public void emptyCommentIsRefusedAndReportIsRecorded() throws Exception {
        login("token-carol");
        Activity a = open(DetailActivity.class, new Intent().putExtra("uuid", "p1"));
        CommentKeyBoardPopup keyboard = new CommentKeyBoardPopup(a, "p1", "");
        keyboard.showPopupWindow();
        ((EditText) keyboard.findViewById(R.id.et_comment)).setText("   ");
        keyboard.findViewById(R.id.btn_send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(keyboard.isShowing());

        // not own comment: report only
        MorePopup more = new MorePopup(a, 2, "c5", "p1", "comment");
        more.showPopupWindow();
        // The delete entry is hidden for a comment the logged-in token did not write.
        assertEquals(View.GONE, more.findViewById(R.id.popup_more_delete).getVisibility());
        more.findViewById(R.id.popup_more_report).performClick();
        View report = latestPopup();
        RecyclerView reasons = report.findViewById(R.id.popup_report_rv);
        // The reason list gets its adapter only after its reasons arrive, so no row can be clicked
        // before this wait.
        waitFor(() -> reasons.getAdapter() != null);
        // The text of the clicked reason row is what the report records as its content.
        row(reasons, 1, R.id.item_report_content).performClick();
        report.findViewById(R.id.popup_report_commit).performClick();
        // reports() accumulates one map of form fields per report received.
        waitFor(() -> BackendServer.reports().size() == 1);
        Map<String, String> recorded = BackendServer.reports().get(0);
        assertEquals("色情低俗", recorded.get("content"));
        assertEquals("p1", recorded.get("mg_uuid"));
        assertEquals("c5", recorded.get("comments_uuid"));
    }

    @Test
    public void shareAnswersWithoutWeChatReportsAndDeletesOwnPost() throws Exception {
        login("token-alice");
        DetailActivity a = open(DetailActivity.class, new Intent().putExtra("uuid", "p1"));
        // mDetails is set once the post has loaded; the share view before that is not the one
        // under test.
        waitFor(() -> ReflectionHelpers.getField(a, "mDetails") != null);
        a.findViewById(R.id.recommend_detail_share_ll).performClick();
        SharePopup share = ReflectionHelpers.getField(a, "sharePopup");
        share.findViewById(R.id.popup_share_wechat).performClick();
        // The loading view shows as soon as WeChat is chosen and is hidden again once the failure
        // toast arrives, because WeChat is not installed here.
        assertEquals(View.VISIBLE, share.findViewById(R.id.popup_share_loading).getVisibility());
        waitFor(() -> "分享失败：WeChat not installed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, share.findViewById(R.id.popup_share_loading).getVisibility());

        // the article's report: the post arrives as mg_uuid
        share.findViewById(R.id.popup_share_report).performClick();
        View report = latestPopup();
        RecyclerView reasons = report.findViewById(R.id.popup_report_rv);
        waitFor(() -> reasons.getAdapter() != null);
        row(reasons, 0, R.id.item_report_content).performClick();
        report.findViewById(R.id.popup_report_commit).performClick();
        waitFor(() -> BackendServer.reports().size() == 1);
        assertEquals("p1", BackendServer.reports().get(0).get("mg_uuid"));
        // A report on the article itself sends an empty comments_uuid next to the post's mg_uuid.
        assertEquals("", BackendServer.reports().get(0).get("comments_uuid"));

        a.findViewById(R.id.recommend_detail_share_ll).performClick();
        // The field is read again after the second click, because the instance checked earlier is
        // not assumed to be reused.
        share = ReflectionHelpers.getField(a, "sharePopup");
        share.findViewById(R.id.popup_share_delete).performClick();
        latestPopup()
                .findViewById(R.id.popup_delete_confirm).performClick();
        // Confirming the delete finishes the screen, and the backend then has no entry left for
        // p1.
        waitFor(a::isFinishing);
        assertTrue(BackendServer.post("p1").isEmpty());
    }
}
