/*
 * Sends real POST requests through OkHttpHelper to BackendServer and checks where SimpleCallback
 * routes each reply. Code 2000 goes to onSuccess with the generic body parsed. Other codes,
 * transport failures and unparsable bodies go to onError with a code. The post helper polls the
 * main looper until a reply lands and asserts it arrived on the main thread. The like endpoints
 * are also checked for toggling and for counting a repeated like only once.
 */
package com.elvilio.yyapp.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvilio.yyapp.backend.BackendServer;
import com.elvilio.yyapp.recommend.entity.CommentsEntity;
import com.elvilio.yyapp.recommend.entity.DetailsEntity;
import com.elvilio.yyapp.recommend.entity.LikeEntity;
import com.elvilio.yyapp.utils.BaseEntity;
import com.elvilio.yyapp.utils.sharedutils.SharedUserUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reply routing of SimpleCallback and like counts, through OkHttpHelper against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SimpleCallbackTest {

    /** Records what OkHttpHelper delivered; T reaches SimpleCallback through this subclass. */
    abstract static class Capture<T> extends SimpleCallback<T> {
        T entity;
        /**
         * An Integer, so null shows that onError never ran.
         */
        Integer code;
        boolean done;
        boolean onMain;

        Capture() {
            // SimpleCallback takes a Context, and the application is enough here.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onSuccess(Response response, T entity) {
            this.entity = entity;
            finish();
        }

        @Override
        public void onError(Response response, int code, Exception e) {
            this.code = code;
            finish();
        }

        private void finish() {
            // Set on both paths, so the test can assert that every reply is delivered on the main
            // looper.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }
    }

    @Before
    public void setUp() {
        BackendServer.start();
        BackendServer.reset();
        login("token-carol");
    }

    private static void login(String token) {
        SharedUserUtils.getInstance().saveUserToken(token);
        SharedUserUtils.getInstance().saveDeviceType("android");
        SharedUserUtils.getInstance().saveDeviceNumber("test-device");
    }

    private static <T> Capture<T> post(String url, Map<String, Object> params, Capture<T> capture) throws InterruptedException {
        OkHttpHelper.getInstance().post(url, params, capture);
        long end = System.currentTimeMillis() + 10000;
        // OkHttp answers on its own threads, and the callback only runs when the main looper is
        // idled, so the loop sleeps and idles until done or the deadline.
        while (!capture.done && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no reply from " + url, capture.done);
        assertTrue(capture.onMain);
        return capture;
    }

    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        // Arguments alternate key and value: an odd count throws ArrayIndexOutOfBoundsException on
        // the last key, and a key that is not a String throws ClassCastException.
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void code2000GoesToOnSuccessWithInnerEntitiesParsed() throws Exception {
        // The empty braces create an anonymous subclass, which keeps the full
        // BaseEntity<DetailsEntity> type available for parsing.
        Capture<BaseEntity<DetailsEntity>> details = post(Constants.API.FOUR_POST_DETAILS,
                params("content_uuid", "p1"), new Capture<BaseEntity<DetailsEntity>>() {});
        assertNull(details.code);
        DetailsEntity.Details post = details.entity.getData().getList();
        assertEquals("周末去爬山", post.getContent_title());
        assertEquals(1, post.getIs_show());
        assertEquals(2, post.getContent_image().size());

        Capture<BaseEntity<CommentsEntity>> comments = post(Constants.API.FOUR_POST_COMMENTS,
                params("content_uuid", "p1", "currentPage", 2, "currentLimit", 10), new Capture<BaseEntity<CommentsEntity>>() {});
        assertEquals(3, comments.entity.getData().getList().size());
        CommentsEntity.CommentEntity first = comments.entity.getData().getList().get(0);
        assertEquals("c3", first.getUuid());
        assertEquals("p1", first.getMg_uuid());
        assertEquals(2, comments.entity.getData().getHasNextPage());

        // unknown post: still 2000, list null
        details = post(Constants.API.FOUR_POST_DETAILS, params("content_uuid", "nope"), new Capture<BaseEntity<DetailsEntity>>() {});
        // The reply is still code 2000, so onSuccess runs with a null list, and callers must check
        // for it.
        assertNull(details.entity.getData().getList());
    }

    @Test
    public void otherCodesTransportAndParseFailuresGoToOnError() throws Exception {
        // An empty token gets code 4001, and no entity is parsed.
        login("");
        Capture<BaseEntity<LikeEntity>> like = post(Constants.API.FOUR_POST_LIKE,
                params("content_uuid", "p1", "status", 1), new Capture<BaseEntity<LikeEntity>>() {});
        assertEquals(Integer.valueOf(4001), like.code);
        assertNull(like.entity);

        login("token-carol");
        Capture<BaseEntity> delete = post(Constants.API.FOUR_COMMENT_DEL, params("comment_uuid", "c1"), new Capture<BaseEntity>() {});
        assertEquals(Integer.valueOf(4003), delete.code);

        // Nothing accepts connections on localhost port 1, so the request fails in transport and
        // yields ERROR_NETWORK.
        Capture<BaseEntity> down = post("http://localhost:1/api", params(), new Capture<BaseEntity>() {});
        assertEquals(Integer.valueOf(SimpleCallback.ERROR_NETWORK), down.code);

        // A binary file served by the backend cannot be parsed as the JSON envelope, so the result
        // is ERROR_PARSE.
        Capture<BaseEntity> notJson = post(BackendServer.BASE_URL + "files/dl_small.bin", params(), new Capture<BaseEntity>() {});
        assertEquals(Integer.valueOf(SimpleCallback.ERROR_PARSE), notJson.code);
    }

    @Test
    public void likeCountsFollowToggles() throws Exception {
        Capture<BaseEntity<LikeEntity>> like = post(Constants.API.FOUR_POST_LIKE,
                params("content_uuid", "p1", "status", 1), new Capture<BaseEntity<LikeEntity>>() {});
        // p1 starts with 12 likes, so status 1 returns 13.
        assertEquals(13, like.entity.getData().getLike_num());
        assertEquals("生活", like.entity.getData().getCategory_name());
        // liking twice counts once
        like = post(Constants.API.FOUR_POST_LIKE, params("content_uuid", "p1", "status", 1), new Capture<BaseEntity<LikeEntity>>() {});
        assertEquals(13, like.entity.getData().getLike_num());
        Capture<BaseEntity<DetailsEntity>> details = post(Constants.API.FOUR_POST_DETAILS,
                params("content_uuid", "p1"), new Capture<BaseEntity<DetailsEntity>>() {});
        assertEquals(1, details.entity.getData().getList().getIs_like());
        assertEquals(13, details.entity.getData().getList().getLike_num());

        // Status 2 removes the like, taking the count from 13 back to 12, which matches the stored
        // 12.0.
        like = post(Constants.API.FOUR_POST_LIKE, params("content_uuid", "p1", "status", 2), new Capture<BaseEntity<LikeEntity>>() {});
        assertEquals(12, like.entity.getData().getLike_num());
        assertEquals(12.0, BackendServer.post("p1").get("like_num"));

        Capture<BaseEntity<LikeEntity>> comment = post(Constants.API.FOUR_COMMENT_LIKE,
                params("comment_uuid", "c2", "status", 1), new Capture<BaseEntity<LikeEntity>>() {});
        // Comment c2's count after a like reads 2, with is_like set to 1.
        assertEquals(2, comment.entity.getData().getLike_num());
        assertEquals(1, comment.entity.getData().getIs_like());
    }
}
