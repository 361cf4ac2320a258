/*
 * Shows one post as a looping video under an overlay controller. onCreate reads the post uuid from
 * the intent, builds the controller and requests the post details. On success the first
 * content_image entry becomes the video URL and showOther fills the overlay; an empty result or an
 * error shows a no-data view instead. Controller clicks open the profile, topic, comment, share or
 * login screens and send like and follow requests, taking their counts from the stored mDetails.
 * EventBus events, registered in onStart and unregistered in onDestroy, change the comment count
 * or close the screen, and the isPause flag keeps the video playing while the comment screen is
 * open.
 */
package com.elvilio.yyapp.recommend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ctetin.expandabletextviewlibrary.app.StatusType;
import com.jaeger.library.StatusBarUtil;
import com.elvilio.yyapp.MyReactActivity;
import com.elvilio.yyapp.R;
import com.elvilio.yyapp.popup.CommentKeyBoardPopup;
import com.elvilio.yyapp.popup.SharePopup;
import com.elvilio.yyapp.recommend.YYVideo;
import com.elvilio.yyapp.recommend.entity.DetailsEntity;
import com.elvilio.yyapp.recommend.entity.LikeEntity;
import com.elvilio.yyapp.recommend.event.CommentAddEvent;
import com.elvilio.yyapp.recommend.event.DelEvent;
import com.elvilio.yyapp.utils.BaseEntity;
import com.elvilio.yyapp.utils.http.Constants;
import com.elvilio.yyapp.utils.http.OkHttpHelper;
import com.elvilio.yyapp.utils.http.SimpleCallback;
import com.elvilio.yyapp.utils.sharedutils.SharedUserUtils;
import com.elvilio.yyapp.utils.toastUtils.ToastUtils;
import com.elvilio.yyapp.yyvideo.YYVideoController;

import java.util.HashMap;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频播放界面
 */
public class VideoPlayActivity extends Activity {

    private YYVideo videoView;
    private YYVideoController controller;
    /**
     * Null until the details request returns a list; the controller's click handlers check it
     * before reading any field.
     */
    private DetailsEntity.Details mDetails;
    private ImageView titleBack;
    private LinearLayout noDataLayout;
    private String uuid;
    /**
     * Starts from the server's comment_num in showOther and then changes by one for each add or
     * delete event. It is also passed to the comment screen.
     */
    private int commentNum = 0;
    /**
     * Kept so that onPause can call dismissLoading on the last share popup shown.
     */
    private SharePopup sharePopup;
    /**
     * True except between a tap on the comment button and the next onResume; onPause pauses the
     * video only while it is true.
     */
    private boolean isPause = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play);
        // 透明状态栏
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        videoView = findViewById(R.id.videoView);
        titleBack = findViewById(R.id.title_back);
        noDataLayout = findViewById(R.id.article_detail_no_data);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sent unchanged as content_uuid in the details request.
        uuid = getIntent().getStringExtra("uuid");
        // The controller is built before the request so that it exists when showOther fills it.
        initController();
        requestDetails(uuid);
    }

    /**
     * 帖子详情接口请求
     *
     * @param uuid
     */
    private void requestDetails(String uuid) {
        // The request body has a single field, content_uuid.
        HashMap map = new HashMap();
        map.put("content_uuid", uuid);
        OkHttpHelper.getInstance().post(Constants.API.FOUR_POST_DETAILS, map, new SimpleCallback<BaseEntity<DetailsEntity>>(this) {
            @Override
            public void onSuccess(Response response, BaseEntity<DetailsEntity> result) {
                // A null result changes nothing on screen. The no-data view is shown when the
                // result arrives without a list, and by onError when the request fails.
                if (result != null) {
                    if (result.getData().getList() != null) {
                        videoView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        mDetails = result.getData().getList();
                        initVideo(result.getData().getList());
                        showOther(result.getData().getList());
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        videoView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // 请求失败同样显示无数据页
                noDataLayout.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化Video
     *
     * @param videoDetail
     */
    private void initVideo(DetailsEntity.Details videoDetail) {
        // Plays only when content_image has an entry: the first element is used as the video URL
        // and playback loops. If the list is empty or null, no URL is set and the video stays
        // idle.
        if (videoDetail.getContent_image() != null && videoDetail.getContent_image().size() > 0) {
            videoView.setUrl(videoDetail.getContent_image().get(0));
            videoView.start();
            videoView.setLooping(true);
        }
    }

    /**
     * 显示帖子主题等信息
     *
     * @param otherDetail
     */
    private void showOther(DetailsEntity.Details otherDetail) {
        // The time line reads "content_time · intro" when intro is present, and just the time
        // otherwise.
        if (otherDetail.getIntro() != null) {
            controller.setTime(otherDetail.getContent_time() + " · " + otherDetail.getIntro().toString());
        } else {
            controller.setTime(otherDetail.getContent_time());
        }
        controller.setLikeNum(String.valueOf(otherDetail.getLike_num()));
        controller.setCommentNum(String.valueOf(otherDetail.getComment_num()));
        controller.setTitle(otherDetail.getContent_detail());
        controller.setUserName(otherDetail.getUsername());
        controller.setUserImg(otherDetail.getHead_ico());
        controller.setTopicTitle(otherDetail.getTopic_title());
        // For is_like, is_show and is_attention, only the value 1 counts as on; any other value
        // shows the off state.
        if (otherDetail.getIs_like() == 1) {
            controller.setIsLike(true);
        } else {
            controller.setIsLike(false);
        }
        if (otherDetail.getIs_show() == 1) {
            controller.setAttentShow(true);
        } else {
            controller.setAttentShow(false);
        }

        // A logged-out user is always shown as not following, whatever is_attention says.
        if (SharedUserUtils.getInstance().isUserLogin()) {
            if (otherDetail.getIs_attention() == 1) {
                controller.setIsAttent(true);
            } else {
                controller.setIsAttent(false);
            }
        } else {
            controller.setIsAttent(false);
        }

        // Read from mDetails, which onSuccess set to this same object just before calling
        // showOther.
        commentNum = mDetails.getComment_num();
        // The follow toggle sets its state and shows a toast at once, before any response: status
        // 1 follows and status 2 unfollows. A logged-out user is sent to the login route instead,
        // and the toggle state is not set here.
        controller.setOnAttentCheckedChangeListener((buttonView, isChecked) -> {
            if (SharedUserUtils.getInstance().isUserLogin()) {
                controller.setIsAttent(isChecked);
                if (isChecked) {
                    requestAttention(mDetails.getAuthor_uuid(), 1);
                    ToastUtils.showShort(this, "关注成功");
                } else {
                    requestAttention(mDetails.getAuthor_uuid(), 2);
                    ToastUtils.showShort(this, "取消关注");
                }
            } else {
                Intent intent = new Intent(this, MyReactActivity.class);
                intent.putExtra("path", "login");
                startActivity(intent);
            }

        });
    }

    /**
     * 关注-取消关注
     *
     * @param author_uuid
     */
    private void requestAttention(String author_uuid, int status) {
        // Posts the author's uuid as follower_user with status 1 or 2. Both callbacks are empty,
        // so the screen keeps whatever state the toggle already shows.
        HashMap map = new HashMap();
        map.put("follower_user", author_uuid);
        map.put("status", status);
        OkHttpHelper.getInstance().post(Constants.API.FOUR_ATTENTION_USER, map, new SimpleCallback<BaseEntity>(this) {
            @Override
            public void onSuccess(Response response, BaseEntity result) {

            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /**
     * 点赞-取消点赞
     *
     * @param content_uuid
     */
    private void requestLike(String content_uuid, int status) {
        // Status 1 likes and status 2 unlikes, as the ln_like and double-click callers use them.
        // The response is not read.
        HashMap map = new HashMap();
        map.put("content_uuid", content_uuid);
        map.put("status", status);
        OkHttpHelper.getInstance().post(Constants.API.FOUR_POST_LIKE, map, new SimpleCallback<BaseEntity<LikeEntity>>(this) {
            @Override
            public void onSuccess(Response response, BaseEntity<LikeEntity> result) {

            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /**
     * Builds the overlay controller and attaches it to the video view. Single clicks are routed by
     * view id, and a double click counts as a like.
     */
    private void initController() {
        controller = new YYVideoController(this, new YYVideoController.onControllerClick() {
            @Override
            public void onClick(int mViewId) {
                // 详情未返回或请求失败时，除返回外的按钮都不响应
                if (mDetails == null && mViewId != R.id.back) {
                    return;
                }
                switch (mViewId) {
                    case R.id.back:
                        // Pauses before finishing so playback stops at once; the player is
                        // released later, in onDestroy.
                        if (videoView != null && videoView.isPlaying()) {
                            videoView.pause();
                        }
                        finish();
                        break;
                    case R.id.ln_userinfo:
                        // This and the following branches read mDetails, which is set only after
                        // the details request succeeds; the check above returns before that.
                        Intent intent1 = new Intent(VideoPlayActivity.this, MyReactActivity.class);
                        intent1.putExtra("path", "UserProfile");
                        intent1.putExtra("uuid", mDetails.getAuthor_uuid());
                        startActivity(intent1);
                        break;
                    case R.id.ln_topic:
                        Intent topicIntent = new Intent(VideoPlayActivity.this, MyReactActivity.class);
                        topicIntent.putExtra("path", "TopicDetail");
                        topicIntent.putExtra("uuid", mDetails.getTalk_uuid());
                        startActivity(topicIntent);
                        break;
                    case R.id.add_comment:
                        // Opens the comment keyboard popup for this post only when logged in;
                        // otherwise the login route opens.
                        if (SharedUserUtils.getInstance().isUserLogin()) {
                            new CommentKeyBoardPopup(VideoPlayActivity.this, mDetails.getContent_uuid(), "").showPopupWindow();
                        } else {
                            Intent intent = new Intent(VideoPlayActivity.this, MyReactActivity.class);
                            intent.putExtra("path", "login");
                            startActivity(intent);
                        }
                        break;
                    case R.id.ln_like:
                        if (SharedUserUtils.getInstance().isUserLogin()) {
                            // The like icon's selected state decides the direction. The count
                            // shown is worked out from the original like_num and is_like, so
                            // repeated taps do not drift. With like_num 10 and is_like 0, liking
                            // shows 11 and unliking shows 10. With is_like 1 the count already
                            // includes this user, so unliking shows 9 and liking shows 10.
                            if (controller.getImageLike().isSelected()) {
                                controller.setIsLike(false);
                                requestLike(mDetails.getContent_uuid(), 2);
                                if (mDetails.getIs_like() == 1) {
                                    controller.setLikeNum(String.valueOf(mDetails.getLike_num() - 1));
                                } else {
                                    controller.setLikeNum(String.valueOf(mDetails.getLike_num()));
                                }
                            } else {
                                controller.setIsLike(true);
                                requestLike(mDetails.getContent_uuid(), 1);
                                if (mDetails.getIs_like() == 1) {
                                    controller.setLikeNum(String.valueOf(mDetails.getLike_num()));
                                } else {
                                    controller.setLikeNum(String.valueOf(mDetails.getLike_num() + 1));
                                }
                            }
                        } else {
                            Intent intent = new Intent(VideoPlayActivity.this, MyReactActivity.class);
                            intent.putExtra("path", "login");
                            startActivity(intent);
                        }
                        break;

                    case R.id.ln_comment:
                        // Cleared so the onPause that follows starting the comment screen does not
                        // pause the video; onResume sets it back to true.
                        isPause = false;
                        Intent intent = new Intent(VideoPlayActivity.this, CommentPopupActivity.class);
                        intent.putExtra("content_uuid", mDetails.getContent_uuid());
                        // Passes the locally tracked count, which includes any add or delete
                        // events received since loading.
                        intent.putExtra("comment_num", commentNum);
                        intent.putExtra("head_ico", mDetails.getVisit_head_ico());
                        startActivity(intent);
                        break;

                    case R.id.ln_share:
                        // Share is offered only for posts with at least one content_image entry.
                        // The popup is stored so that onPause can dismiss its loading state.
                        if (mDetails.getContent_image() != null && mDetails.getContent_image().size() > 0) {
                            sharePopup = new SharePopup(VideoPlayActivity.this, VideoPlayActivity.this, mDetails, mDetails.getIs_show(), mDetails.getContent_uuid(), "", "video");
                            sharePopup.showPopupWindow();
                        }
                        break;
                }
            }

            @Override
            public void onDClick(int mViewId) {
                if (mDetails == null) {
                    return;
                }
                requestLike(mDetails.getContent_uuid(), 1);
                if (mDetails.getIs_like() == 1) {
                    controller.setLikeNum(String.valueOf(mDetails.getLike_num()));
                } else {
                    controller.setLikeNum(String.valueOf(mDetails.getLike_num() + 1));
                }
            }
        });
        videoView.setVideoController(controller);
    }

    /**
     * 监听评论数量
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AddCommentEvent(CommentAddEvent event) {
        // Only events with status 2000 count as an added comment; all others are ignored.
        if (event.getStatus() == 2000) {
            // Pre-increment and assignment together raise commentNum by exactly one, so 5 becomes
            // 6.
            commentNum = ++commentNum;
            controller.setCommentNum(String.valueOf(commentNum));
        }

    }

    /**
     * 删除评论或者帖子
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DelEvent(DelEvent event) {

        // commentDel lowers the count by one, postDel closes the screen, and any other type is
        // ignored.
        switch (event.getType()) {
            case "commentDel": // 评论删除
                commentNum = --commentNum;
                controller.setCommentNum(String.valueOf(commentNum));
                break;

            case "postDel": //帖子删除
                finish();
                break;
        }
    }

    /**
     * Runs after onCreate has built the controller, so its views can be read here.
     */
    @Override
    public void onAttachedToWindow() {
//        获取LinearLayout的布局参数params
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) controller.getExpandableRelativeLayout().getLayoutParams();
        controller.getExpandableTextView().setExpandOrContractClickListener(type -> {
            if (type == StatusType.STATUS_EXPAND) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                //设置ExpandableTextView的布局
                controller.getExpandableRelativeLayout().setLayoutParams(params);
                controller.getExpandableTextView().setNeedAlwaysShowRight(true);
                controller.getVideoRootView().setBackgroundResource(R.drawable.play_complete_shape);
            } else if (type == StatusType.STATUS_CONTRACT) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                //设置ExpandableTextView的布局
                controller.getExpandableRelativeLayout().setLayoutParams(params);
                controller.getExpandableTextView().setNeedAlwaysShowRight(false);
                controller.getVideoRootView().setBackgroundResource(android.R.color.transparent);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check stops a second onStart after onStop from registering twice. The
        // matching unregister is in onDestroy, so events still arrive while the activity is
        // stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on each return so that later pauses stop the video again.
        isPause = true;
        if (videoView != null) {
            videoView.resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (isPause) {
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
        }
        if (sharePopup != null) {
            sharePopup.dismissLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // videoView is looked up in onCreate, so it is set here. The player is released before the
        // activity leaves EventBus.
        videoView.release();
        EventBus.getDefault().unregister(this);
    }

}
