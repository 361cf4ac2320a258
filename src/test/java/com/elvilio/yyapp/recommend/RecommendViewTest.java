/*
 * Builds the "RecommendStagger" view through the React host's view manager, shows it in a
 * MyReactActivity and checks it against BackendServer. It covers paging, likes, taps that open
 * screens, a refresh after a failed first load, the row notices the adapters send, and
 * serialisation of the entities. The helpers let a test read the uuids shown (shown), bring a row
 * into view (item) and tap with looper pauses (tap), so a click that comes too soon after the last
 * one is not ignored.
 */
package com.elvilio.yyapp.recommend;

import static com.elvilio.yyapp.recommend.activity.DetailActivityTest.login;
import static com.elvilio.yyapp.recommend.activity.DetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvilio.yyapp.MainApplication;
import com.elvilio.yyapp.MyReactActivity;
import com.elvilio.yyapp.R;
import com.elvilio.yyapp.backend.BackendServer;
import com.elvilio.yyapp.recommend.activity.DetailActivity;
import com.elvilio.yyapp.recommend.activity.VideoPlayActivity;
import com.elvilio.yyapp.recommend.adapter.CommentAdapter;
import com.elvilio.yyapp.recommend.adapter.RecommendAdapter;
import com.elvilio.yyapp.recommend.adapter.RecommendDetailAdapter;
import com.elvilio.yyapp.recommend.entity.CommentsEntity;
import com.elvilio.yyapp.recommend.entity.DetailsEntity;
import com.elvilio.yyapp.recommend.entity.RecommendEntity;
import com.elvilio.yyapp.utils.http.OkHttpHelper;
import com.elvilio.yyapp.utils.sharedutils.SharedUserUtils;
import com.facebook.react.uimanager.ThemedReactContext;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The "RecommendStagger" view made by the host, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecommendViewTest {

    private RecyclerView rv;

    /**
     * Joins the uuids of the adapter's posts in order, so the whole feed is compared as one string
     * such as "p1 p2 p3 p4".
     */
    private String shown() {
        StringBuilder uuids = new StringBuilder();
        for (RecommendEntity.Recommend post : ((RecommendAdapter) rv.getAdapter()).getDatas()) {
            uuids.append(post.getUuid()).append(' ');
        }
        return uuids.toString().trim();
    }

    private View item(int position) {
        rv.scrollToPosition(position);
        // Idling after the scroll lets the RecyclerView lay out and bind the row; without it the
        // holder lookup can return null.
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String likes() {
        return ((TextView) item(0).findViewById(R.id.item_recommend_like_tv)).getText() + "";
    }

    /** Taps (not too fast); the screen it started, if any. */
    private static Intent tap(View view) {
        // One idle second before the click clears the guard against rapid taps; 200 ms after it
        // lets posted work start an activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertOpens(Class<?> screen, String key, String value, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(key));
    }

    private static boolean loadMore(SmartRefreshLayout refresh) {
        // Returns false when load more is turned off, which is how the test sees that the list has
        // ended; the three idle seconds let the request and the layout's animation finish.
        boolean started = refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return started;
    }

    private View mount(MyReactActivity activity) {
        // Each call makes a new view and rebinds rv to its list, so a second mount observes a
        // fresh feed.
        View view = MainApplication.mReactInstanceManager.createViewManager("RecommendStagger")
                .createView(new ThemedReactContext(MainApplication.mReactInstanceManager.getCurrentReactContext(), activity));
        activity.setContentView(view);
        rv = view.findViewById(R.id.recommend_rv);
        return view;
    }

    @Test
    public void feedPagesLikesAndOpensPosts() throws Exception {
        login("token-alice");
        MainApplication.mReactInstanceManager = null;
        MyReactActivity activity = Robolectric.buildActivity(MyReactActivity.class).setup().get();
        View view = mount(activity);
        SmartRefreshLayout refresh = view.findViewById(R.id.refreshLayout);

        // first batch; load more appends the next; an empty reply ends the list
        waitFor(() -> rv.getAdapter() != null);
        assertEquals("p1 p2 p3 p4", shown());
        assertTrue(loadMore(refresh));
        // Pages arrive as 4, 4 and 2 posts, so 8 and then 10; the fourth reply is empty and adds a
        // footer, after which load more is refused.
        waitFor(() -> rv.getAdapter().getItemCount() == 8);
        assertEquals("p1 p2 p3 p4 p5 p6 p7 p8", shown());
        assertTrue(loadMore(refresh));
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertTrue(loadMore(refresh));
        waitFor(() -> ((RecommendAdapter) rv.getAdapter()).getFooterView() != null);
        assertFalse(loadMore(refresh));
        assertEquals("— 没有更多了 —", ((TextView) item(10)).getText() + "");
        // Position 10 is the footer, after the 10 posts, so the item count minus the footer is 10.
        assertEquals(10, rv.getAdapter().getItemCount() - 1);

        // like, unlike: count shown and on the backend
        assertEquals("12", likes());
        // A like starts no screen and updates the count at once from 12 to 13; the backend value
        // is a Double because it is read from JSON.
        assertNull(tap(item(0).findViewById(R.id.item_recommend_like_ll)));
        assertEquals("13", likes());
        waitFor(() -> Double.valueOf(13).equals(BackendServer.post("p1").get("like_num")));
        tap(item(0).findViewById(R.id.item_recommend_like_ll));
        assertEquals("12", likes());
        waitFor(() -> Double.valueOf(12).equals(BackendServer.post("p1").get("like_num")));
        // logged out: login
        SharedUserUtils.getInstance().setIsUserLogin(false);
        // With the login flag cleared, the like tap opens the React screen on its login path
        // instead.
        assertOpens(MyReactActivity.class, "path", "login", tap(item(0).findViewById(R.id.item_recommend_like_ll)));

        // a tap opens the article (type 1) or the video (type 2) screen
        assertOpens(DetailActivity.class, "uuid", "p1", tap(item(0)));
        assertOpens(VideoPlayActivity.class, "uuid", "p2", tap(item(1)));

        // all posts were sent to this caller: a new feed shows the no-data view
        View empty = mount(activity);
        // The second mount gets nothing from the backend for this token, so the no-data view is
        // shown and the refresh layout hidden.
        waitFor(() -> empty.findViewById(R.id.recommend_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.refreshLayout).getVisibility());
    }

    @Test
    public void aRefreshAfterAFailedFirstLoadShowsTheFeed() throws Exception {
        login("token-alice");
        MainApplication.mReactInstanceManager = null;
        MyReactActivity activity = Robolectric.buildActivity(MyReactActivity.class).setup().get();
        OkHttpHelper http = OkHttpHelper.getInstance();
        OkHttpClient client = ReflectionHelpers.getField(http, "mClient");
        boolean[] failed = {false};
        // Wraps the shared client so that only the first recommendNew request fails with an
        // IOException and every later request passes through.
        ReflectionHelpers.setField(http, "mClient", client.newBuilder().addInterceptor(chain -> {
            if (!failed[0] && chain.request().url().encodedPath().endsWith("recommendNew")) {
                failed[0] = true;
                throw new IOException("offline");
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            View view = mount(activity);
            waitFor(() -> failed[0]);
            // Lets the failed load settle before the manual refresh.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            SmartRefreshLayout refresh = view.findViewById(R.id.refreshLayout);
            refresh.autoRefresh();
            waitFor(() -> rv.getAdapter() != null);
            assertEquals("p1 p2 p3 p4", shown());
            // a later refresh replaces the rows
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            refresh.autoRefresh();
            // The second refresh shows p5–p8 in place of p1–p4, so a refresh replaces rows rather
            // than appending them.
            waitFor(() -> shown().startsWith("p5"));
            assertEquals("p5 p6 p7 p8", shown());
        } finally {
            ReflectionHelpers.setField(http, "mClient", client);
        }
    }

    /** Replays an adapter's notices on a copy of its rows (null: to be bound anew) and compares. */
    static class Rows extends RecyclerView.AdapterDataObserver {
        final RecyclerView.Adapter<?> adapter;
        final List<?> data;
        /**
         * Rows as expected from the notices received so far; null marks a row reported changed or
         * inserted, whose content is not compared.
         */
        List<Object> copy;

        Rows(RecyclerView.Adapter<?> adapter, List<?> data) {
            this.adapter = adapter;
            this.data = data;
            copy = now();
            adapter.registerAdapterDataObserver(this);
        }

        List<Object> now() {
            List<Object> rows = new ArrayList<>();
            // View type 0 is a data row and 1 the header; any other type is taken as the footer. A
            // header at position 0 shifts data indexes by one, so position p reads data[p − 1].
            int header = adapter.getItemCount() > 0 && adapter.getItemViewType(0) == 1 ? 1 : 0;
            for (int p = 0; p < adapter.getItemCount(); p++) {
                int type = adapter.getItemViewType(p);
                rows.add(type == 0 ? data.get(p - header) : type == 1 ? "header" : "footer");
            }
            return rows;
        }

        void check() {
            List<Object> rows = now();
            // A size mismatch means rows were added or removed without a matching count in the
            // notices.
            assertEquals(rows.size(), copy.size());
            for (int i = 0; i < rows.size(); i++) {
                if (copy.get(i) != null) assertEquals("row " + i, rows.get(i), copy.get(i));
            }
            // Resyncs the copy so the next check only covers notices sent after this one.
            copy = rows;
        }

        /**
         * A full refresh resets the copy to the current rows, so after it no change can be flagged
         * as wrong.
         */
        public void onChanged() { copy = now(); }
        public void onItemRangeChanged(int start, int count) { for (int i = 0; i < count; i++) copy.set(start + i, null); }
        /**
         * Inserting nulls at start shifts every later row, as the RecyclerView would.
         */
        public void onItemRangeInserted(int start, int count) { for (int i = 0; i < count; i++) copy.add(start, null); }
        public void onItemRangeRemoved(int start, int count) { for (int i = 0; i < count; i++) copy.remove(start); }
    }

    @Test
    public void adaptersReportTheRowsTheyChange() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        CommentsEntity comments = new CommentsEntity();
        List<CommentsEntity.CommentEntity> list = new ArrayList<>(Arrays.asList(comments.new CommentEntity()));
        CommentAdapter commentAdapter = new CommentAdapter(c, list);
        Rows rows = new Rows(commentAdapter, list);
        commentAdapter.setHeaderView(new View(c));
        commentAdapter.setFooterView(new View(c));
        rows.check();
        // With the header, the adapter should report rows 2–3 as inserted; the copy then becomes
        // header, first comment, null, null, footer and matches. A notice one row off leaves the
        // footer or first comment out of place and fails.
        commentAdapter.addData(list.size(), Arrays.asList(comments.new CommentEntity(), comments.new CommentEntity()));
        rows.check();
        commentAdapter.clearData();
        rows.check();

        List<String> strings = new ArrayList<>(Arrays.asList("a", "b"));
        RecommendDetailAdapter detailAdapter = new RecommendDetailAdapter(c, strings);
        rows = new Rows(detailAdapter, strings);
        // Sets, replaces, then removes the header and footer, checking the notices after each
        // step.
        for (View view : new View[]{new View(c), new View(c), null}) {
            detailAdapter.setHeaderView(view);
            rows.check();
            detailAdapter.setFooterView(view);
            rows.check();
        }

        RecommendEntity feed = new RecommendEntity();
        List<RecommendEntity.Recommend> posts = new ArrayList<>(Arrays.asList(feed.new Recommend()));
        RecommendAdapter recommendAdapter = new RecommendAdapter(c, posts);
        rows = new Rows(recommendAdapter, posts);
        recommendAdapter.setHeaderView(new View(c));
        recommendAdapter.addData(posts.size(), Arrays.asList(feed.new Recommend(), feed.new Recommend()));
        rows.check();
        recommendAdapter.clearData();
        rows.check();
    }

    @Test
    public void entitiesSerializeWithTheirItems() throws Exception {
        DetailsEntity details = new DetailsEntity();
        details.setList(details.new Details());
        CommentsEntity comments = new CommentsEntity();
        comments.setList(new ArrayList<>(Arrays.asList(comments.new CommentEntity())));
        RecommendEntity feed = new RecommendEntity();
        feed.setList(new ArrayList<>(Arrays.asList(feed.new Recommend())));
        // Passing means no exception: each entity and its non-static inner item classes, which
        // carry a reference to their outer entity, must be serialisable.
        ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
        out.writeObject(details);
        out.writeObject(comments);
        out.writeObject(feed);
    }
}
