/*
 * Opens RecommendDetailActivity without extras and checks its fixed content. The banner's first
 * child is a ViewPager over three images and its second child is a position label. The comment
 * list has eleven rows. Row taps are confirmed through log lines under a tag. PanelLayout states
 * are checked against the list's vertical scrolling and the title bar's offset.
 */
package com.elvilio.yyapp.recommend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvilio.yyapp.R;
import com.elvilio.yyapp.panel.PanelLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The screen opens with its banner of three images and eleven comment rows; the panel locks the list. */
@RunWith(RobolectricTestRunner.class)
public class RecommendDetailActivityTest {

    @Test
    public void opensWithBannerAndElevenRowsAndRowTapsReachTheListener() {
        ActivityController<RecommendDetailActivity> controller =
                Robolectric.buildActivity(RecommendDetailActivity.class).setup();
        RecommendDetailActivity activity = controller.get();
        // Idling runs the work that setup queued on the main looper before the children are read.
        shadowOf(Looper.getMainLooper()).idle();

        Banner banner = activity.findViewById(R.id.recommend_detail_banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3", ((TextView) banner.getChildAt(1)).getText().toString());

        RecyclerView rv = activity.findViewById(R.id.recommend_detail_rv);
        assertEquals(11, rv.getAdapter().getItemCount());
        // All 11 rows are attached, so getChildAt(10) is the last one; its name ending in 10 shows
        // the names count from 0.
        assertEquals(11, rv.getChildCount());
        TextView lastName = rv.getChildAt(10).findViewById(R.id.item_comment_name);
        assertEquals("velpro 10", lastName.getText().toString());

        // 点赞 = type 1, 评论内容 = type 3 (the content container shared with CommentAdapter)
        assertTrue(rv.getChildAt(3).findViewById(R.id.item_comment_like_ll).performClick());
        assertTrue(rv.getChildAt(4).findViewById(R.id.item_comment_comment_content).performClick());
        // The row listener reports the type and the adapter position through Log under this tag,
        // which ShadowLog records.
        String logs = ShadowLog.getLogsForTag("hahaha").toString();
        assertTrue(logs, logs.contains("showComment: 1---position:3"));
        assertTrue(logs, logs.contains("showComment: 3---position:4"));

        controller.pause().stop().destroy();
    }

    @Test
    public void panelStateLocksTheListAndTheTitleBarMovesByTheOffset() {
        RecommendDetailActivity activity = Robolectric.buildActivity(RecommendDetailActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recommend_detail_rv);
        PanelLayout panel = activity.findViewById(R.id.panelLayout);
        panel.setPanelState(PanelLayout.State.EXPANDED);
        // EXPANDED lets the list scroll vertically; COLLAPSED locks it.
        assertTrue(rv.getLayoutManager().canScrollVertically());
        panel.setPanelState(PanelLayout.State.COLLAPSED);
        assertFalse(rv.getLayoutManager().canScrollVertically());

        View top = activity.findViewById(R.id.top);
        assertTrue(top.getHeight() > 0);
        // getOneTitleHeight matches the laid-out height of the top view, which must be non-zero
        // for the offset check to mean anything.
        assertEquals(top.getHeight(), activity.getOneTitleHeight());
        activity.setVisibleTitle(20);
        // Advancing the clock one second lets any timed movement settle; an offset of 20 ends at a
        // translationY of -20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(-20f, top.getTranslationY(), 0f);
    }
}
