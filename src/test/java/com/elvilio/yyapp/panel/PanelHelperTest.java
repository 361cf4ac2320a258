/*
 * Checks PanelHelper.getScrollableViewScrollPosition on a ScrollView, a ListView and a
 * RecyclerView, each holding 2000 px of content in a 500 px viewport. Every view's maximum scroll
 * is therefore 2000 − 500 = 1500, and each expected pair of values adds up to it. A null view
 * gives 0.
 */
package com.elvilio.yyapp.panel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Distance left toward the top and the bottom; 20 rows of 100 px in a 500 px view placed 100 px down. */
@RunWith(RobolectricTestRunner.class)
public class PanelHelperTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final PanelHelper helper = new PanelHelper();

    private static void layOut(View v) {
        // Measures exactly at 300 by 500 so the viewport height is fixed before layout.
        v.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        v.layout(0, 100, 300, 600);
    }

    private View row() {
        View v = new View(ctx);
        v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        return v;
    }

    @Test
    public void scrollView() {
        ScrollView sv = new ScrollView(ctx);
        View content = new View(ctx);
        // A fixed child height would be ignored by the ScrollView's UNSPECIFIED measure, so the
        // minimum height is what gives the content its 2000 px.
        content.setMinimumHeight(2000); // a ScrollView measures its child with UNSPECIFIED height
        sv.addView(content);
        layOut(sv);
        sv.scrollTo(0, 900);
        assertEquals(900, helper.getScrollableViewScrollPosition(sv, true));
        // Scrolled 900 from the top leaves 2000 − 500 − 900 = 600 to the bottom.
        assertEquals(600, helper.getScrollableViewScrollPosition(sv, false));
        sv.scrollTo(0, 1500);
        // The ScrollView clamps a scroll of 1500 at its maximum of 1500, so nothing is left toward
        // the bottom.
        assertEquals(0, helper.getScrollableViewScrollPosition(sv, false));
    }

    @Test
    public void listView() {
        ListView lv = new ListView(ctx);
        // With no dividers, 20 rows of 100 px add up to exactly 2000.
        lv.setDividerHeight(0);
        lv.setAdapter(new ArrayAdapter<String>(ctx, 0, new String[20]) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses recycled views; the ArrayAdapter's resource 0 is never inflated because
                // getView is overridden.
                return convertView != null ? convertView : row();
            }
        });
        layOut(lv);
        assertEquals(0, helper.getScrollableViewScrollPosition(lv, true));
        assertEquals(1500, helper.getScrollableViewScrollPosition(lv, false));
        // Row 2 placed 50 px above the top means 2 × 100 + 50 = 250 px scrolled; the second layout
        // applies the new selection before measuring.
        lv.setSelectionFromTop(2, -50);
        layOut(lv);
        assertEquals(250, helper.getScrollableViewScrollPosition(lv, true));
        assertEquals(1250, helper.getScrollableViewScrollPosition(lv, false));
    }

    @Test
    public void recyclerViewAndNoView() {
        RecyclerView rv = new RecyclerView(ctx);
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View v = row();
                // RecyclerView needs its own LayoutParams type, so the row's 100 px height is set
                // again here.
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(v) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        layOut(rv);
        // 250 down leaves 2000 − 500 − 250 = 1250 below.
        rv.scrollBy(0, 250);
        assertEquals(250, helper.getScrollableViewScrollPosition(rv, true));
        assertEquals(1250, helper.getScrollableViewScrollPosition(rv, false));
        // A scroll far past the end stops at the last row, so 0 remains.
        rv.scrollBy(0, 5000);
        assertEquals(0, helper.getScrollableViewScrollPosition(rv, false));
        assertEquals(0, helper.getScrollableViewScrollPosition(null, true));
    }
}
