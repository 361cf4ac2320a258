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
import com.elvilio.yyapp.recommend.adapter.RecommendAdapter;
import com.elvilio.yyapp.recommend.entity.RecommendEntity;
import com.elvilio.yyapp.utils.sharedutils.SharedUserUtils;
import com.facebook.react.uimanager.ThemedReactContext;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: the "RecommendStagger" view made by the host, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecommendViewTest {

    private RecyclerView rv;

    private String shown() {
        StringBuilder uuids = new StringBuilder();
        for (RecommendEntity.Recommend post : ((RecommendAdapter) rv.getAdapter()).getDatas()) {
            uuids.append(post.getUuid()).append(' ');
        }
        return uuids.toString().trim();
    }

    private View item(int position) {
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String likes() {
        return ((TextView) item(0).findViewById(R.id.item_recommend_like_tv)).getText() + "";
    }

    /** Taps (not too fast); the screen it started, if any. */
    private static Intent tap(View view) {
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
        boolean started = refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return started;
    }

    private View mount(MyReactActivity activity) {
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
        waitFor(() -> rv.getAdapter().getItemCount() == 8);
        assertEquals("p1 p2 p3 p4 p5 p6 p7 p8", shown());
        assertTrue(loadMore(refresh));
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertTrue(loadMore(refresh));
        waitFor(() -> ((RecommendAdapter) rv.getAdapter()).getFooterView() != null);
        assertFalse(loadMore(refresh));
        assertEquals("— 没有更多了 —", ((TextView) item(10)).getText() + "");
        assertEquals(10, rv.getAdapter().getItemCount() - 1);

        // like, unlike: count shown and on the backend
        assertEquals("12", likes());
        assertNull(tap(item(0).findViewById(R.id.item_recommend_like_ll)));
        assertEquals("13", likes());
        waitFor(() -> Double.valueOf(13).equals(BackendServer.post("p1").get("like_num")));
        tap(item(0).findViewById(R.id.item_recommend_like_ll));
        assertEquals("12", likes());
        waitFor(() -> Double.valueOf(12).equals(BackendServer.post("p1").get("like_num")));
        // logged out: login
        SharedUserUtils.getInstance().setIsUserLogin(false);
        assertOpens(MyReactActivity.class, "path", "login", tap(item(0).findViewById(R.id.item_recommend_like_ll)));

        // a tap opens the article (type 1) or the video (type 2) screen
        assertOpens(DetailActivity.class, "uuid", "p1", tap(item(0)));
        assertOpens(VideoPlayActivity.class, "uuid", "p2", tap(item(1)));

        // all posts were sent to this caller: a new feed shows the no-data view
        View empty = mount(activity);
        waitFor(() -> empty.findViewById(R.id.recommend_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.refreshLayout).getVisibility());
    }
}
