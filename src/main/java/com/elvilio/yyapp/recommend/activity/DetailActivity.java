/*
 * Shows one post's detail screen: the uuid from the launching intent is posted to the details
 * endpoint, and a successful reply fills the banner and text, sets the follow and like toggles,
 * and then starts paging comments into the RecyclerView. The `state` and `currentPage` fields tell
 * `showComment` whether a page replaces the list (state 0 or 1) or is appended after load-more
 * (state 2). EventBus events for added or deleted comments reset to page 1 and adjust the local
 * comment counter, and a post-deleted event closes the screen. `dispatchTouchEvent` sends touches
 * that start in the banner placeholder to the banner, so it can be swiped inside the scroll view.
 */
package com.elvilio.yyapp.recommend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.elvilio.yyapp.listener.OnItemClickListener;
import com.elvilio.yyapp.MyReactActivity;
import com.elvilio.yyapp.R;
import com.elvilio.yyapp.popup.CommentKeyBoardPopup;
import com.elvilio.yyapp.popup.DeletePopup;
import com.elvilio.yyapp.popup.ReportPopup;
import com.elvilio.yyapp.popup.SharePopup;
import com.elvilio.yyapp.recommend.adapter.CommentAdapter;
import com.elvilio.yyapp.recommend.adapter.CustomDefaultItemAnimator;
import com.elvilio.yyapp.recommend.entity.CommentsEntity;
import com.elvilio.yyapp.recommend.entity.DetailsEntity;
import com.elvilio.yyapp.recommend.entity.LikeEntity;
import com.elvilio.yyapp.recommend.event.CommentAddEvent;
import com.elvilio.yyapp.recommend.event.DelEvent;
import com.elvilio.yyapp.utils.BaseEntity;
import com.elvilio.yyapp.utils.appUtils.ScreenUtils;
import com.elvilio.yyapp.utils.http.Constants;
import com.elvilio.yyapp.utils.http.OkHttpHelper;
import com.elvilio.yyapp.utils.http.SimpleCallback;
import com.elvilio.yyapp.utils.imageUtils.GlideImageLoader;
import com.elvilio.yyapp.utils.imageUtils.ImageUtils;
import com.elvilio.yyapp.utils.immersionutils.ImmersionUtils;
import com.elvilio.yyapp.utils.sharedutils.SharedUserUtils;
import com.elvilio.yyapp.utils.toastUtils.ToastUtils;
import com.elvilio.yyapp.view.MyNestedScrollView;
import com.elvilio.yyapp.yyvideo.ExpandableTextView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailActivity extends Activity implements View.OnClickListener, OnLoadMoreListener {
    private RecyclerView rv;
    /**
     * Stays null until the details request succeeds. `requestComments`, the scroll listener and
     * most `onClick` branches read it, which is why `onClick` ignores everything but the back
     * button until it is set.
     */
    private DetailsEntity.Details mDetails;
    private Banner banner;
    private TextView tvLikeNum, tvCommentNum, addComment, btnAddComment, tvUserName, timeAndAuthor;
    private TextView title, content, tip, total;
    private TextView tvFakeView;
    private MyNestedScrollView scrollView;
    private LinearLayout llAddComment;
    private CheckBox attention,imgLike;
    private SmartRefreshLayout refreshLayout;
    private CommentAdapter commentAdapter;
    private LinearLayout llComment, llLike, llShare, noDataLayout, detailLayout;
    /**
     * Comes from the intent extra "uuid" and is posted as content_uuid to the details endpoint.
     */
    private String uuid;
    private RelativeLayout top;
    private ImageView mBack, backCircle, btnShare, titleBack;
    private FrameLayout frameLayoutPlaceholder, titleFrameLayout;
    private SharePopup sharePopup;
    private CommentKeyBoardPopup keyBoardPopup;
    /**
     * Recomputed on every ACTION_DOWN in `dispatchTouchEvent`. It is false when the gesture starts
     * inside the banner placeholder or the title frame, and that value holds for the rest of the
     * gesture.
     */
    private boolean isStart = false;
    private boolean isClick = false;
    /**
     * Follows the expandable text's expand and shrink callbacks. `showComment` uses it to add the
     * expanded text height to its scroll target after a reload.
     */
    private boolean isExpand = false;
    private TextView topTitle;
    private View fakeView;
    /**
     * Sent as the page size on every comments request. The same 10 appears as the size check on a
     * final page in `requestComments`.
     */
    private int currentLimit = 10;
    /**
     * Page numbers start at 1. `onLoadMore` increments this before requesting, `onError` steps it
     * back during load-more, and both event handlers reset it to 1.
     */
    private int currentPage = 1;
    /**
     * Selects how `showComment` applies a page: 0 replaces the list (or builds the adapter on the
     * first call), 1 replaces it and finishes a refresh, and 2 appends after the existing rows.
     */
    private int state = 0;
    /**
     * Seeded from the details' comment_num. Each accepted add event raises it by one and each
     * comment-delete event lowers it by one, so the displayed counts change without refetching the
     * details.
     */
    private int commentNum = 0;
    private ImageView imgHead,imgAddComment;
    private boolean isSlidingToLast = false;
    private ExpandableTextView expandableTextView;
    private boolean isCommentData = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_detail);
        Log.e("onResume", "onCreate: ");
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary));
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        // The uuid is read before the request is made, and `initView` runs before `initScroll` and
        // `requestDetails`, because both of those later steps touch views that `initView` looks
        // up.
        uuid = getIntent().getStringExtra("uuid");
        initView();
        initScroll();
        requestDetails(uuid);
    }


    private void initView() {
        btnShare = findViewById(R.id.recommend_detail_btn_share);
        llShare = findViewById(R.id.recommend_detail_share_ll);
        llComment = findViewById(R.id.recommend_detail_comment_ll);
        llLike = findViewById(R.id.recommend_detail_like_ll);
        imgLike = findViewById(R.id.recommend_detail_like_iv);
        tvLikeNum = findViewById(R.id.recommend_detail_like_tv);
        tvCommentNum = findViewById(R.id.recommend_detail_comment_tv);
        addComment = findViewById(R.id.recommend_detail_bottom_btn_add_comment);
        imgHead = findViewById(R.id.recommend_detail_avatar_img);
        imgAddComment = findViewById(R.id.recommend_detail_avatar_iv);
        btnAddComment = findViewById(R.id.recommend_detail_btn_addcomment);
        tvUserName = findViewById(R.id.recommend_detail_avatar_name);
        timeAndAuthor = findViewById(R.id.recommend_detail_time_author);
        attention = findViewById(R.id.recommend_detail_attention);
        title = findViewById(R.id.recommend_detail_title);
        content = findViewById(R.id.recommend_detail_content);
        tip = findViewById(R.id.recommend_detail_tip);
        llAddComment = findViewById(R.id.recommend_detail_header_addComment);
        total = findViewById(R.id.recommend_detail_comment_total);
        expandableTextView = findViewById(R.id.recommend_detail_expandableTextView);
        tvFakeView = findViewById(R.id.detail_fake_view);
        banner = findViewById(R.id.banner);
        frameLayoutPlaceholder = findViewById(R.id.frame_layout_placeholder);
        titleFrameLayout = findViewById(R.id.frame_layout_title);
        scrollView = findViewById(R.id.scrollView);
        rv = findViewById(R.id.recommend_detail_rv);
        refreshLayout = findViewById(R.id.refreshLayout);
        detailLayout = findViewById(R.id.detail_layout);
        noDataLayout = findViewById(R.id.article_detail_no_data);
        titleBack = findViewById(R.id.title_back);

        // Every listener registered here routes to `onClick`. Until the details arrive, `onClick`
        // acts only on the title back button.
        btnShare.setOnClickListener(this);
        btnAddComment.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llComment.setOnClickListener(this);
        llLike.setOnClickListener(this);
        addComment.setOnClickListener(this);
        llAddComment.setOnClickListener(this);
        attention.setOnClickListener(this);
        imgHead.setOnClickListener(this);
        titleBack.setOnClickListener(this);
        tip.setOnClickListener(this);

        // Pull-to-refresh is switched off just below, so this header is configured but only the
        // load-more footer is ever active.
        refreshLayout.setRefreshHeader(new MaterialHeader(this).setColorSchemeResources(
                R.color.video_seek, R.color.video_seek, R.color.video_seek));
        ClassicsFooter classicsFooter = new ClassicsFooter(this).setDrawableSize(20).setFinishDuration(0);
        refreshLayout.setRefreshFooter(classicsFooter);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setEnableFooterTranslationContent(true);
        // While a refresh or a load-more runs, the content does not take touches, so a user cannot
        // start another action during a page fetch.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        // Scrolling to the bottom (auto load-more is on) calls `onLoadMore`, which advances the
        // page and requests it in append mode.
        refreshLayout.setOnLoadMoreListener(this);

        top = findViewById(R.id.top);
        mBack = top.findViewById(R.id.title_bar_back);
        backCircle = top.findViewById(R.id.title_bar_back_circle);
        topTitle = top.findViewById(R.id.title_bar_title_tv);
        fakeView = findViewById(R.id.title_bar_fakeview);
        // Both click listeners handed to the title bar close the activity, the same as the
        // title_back button in `onClick`.
        ImmersionUtils.setTitleBar(top, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 获取详情
     *
     * @param contentUuid
     */
    private void requestDetails(String contentUuid) {
        // Only the content uuid is sent; paging parameters belong to the comments request.
        HashMap<String, Object> params = new HashMap<>();
        params.put("content_uuid", contentUuid);
        OkHttpHelper.getInstance()
                .post(Constants.API.FOUR_POST_DETAILS, params, new SimpleCallback<BaseEntity<DetailsEntity>>(this) {
                    @Override
                    public void onSuccess(Response response, BaseEntity<DetailsEntity> entity) {
                        // A response without a details list shows the no-data layout in place of
                        // the detail layout; onError does the same when the request fails.
                        if (entity != null) {
                            // `getData()` is dereferenced as soon as the entity is non-null. Only
                            // the list inside it is null-checked.
                            if (entity.getData().getList() != null) {
                                detailLayout.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                                // `mDetails` must be set before `showBanner`, because `showBanner`
                                // ends by calling `requestComments`, which reads
                                // `mDetails.getContent_uuid()`.
                                mDetails = entity.getData().getList();
                                showBanner(entity.getData().getList());
                            } else {
                                noDataLayout.setVisibility(View.VISIBLE);
                                detailLayout.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        detailLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 获取评论
     */
    private void requestComments() {
        HashMap<String, Object> params = new HashMap<>();
        // Needs `mDetails` to be set already. The first call comes only after the details succeed,
        // through `showBanner`.
        params.put("content_uuid", mDetails.getContent_uuid());
        params.put("currentLimit", currentLimit);
        params.put("currentPage", currentPage);
        OkHttpHelper.getInstance()
                .post(Constants.API.FOUR_POST_COMMENTS, params, new SimpleCallback<BaseEntity<CommentsEntity>>(this) {
                    @Override
                    public void onSuccess(Response response, BaseEntity<CommentsEntity> entity) {
                        // There are three outcomes. A non-empty page with another page after it is
                        // shown and keeps load-more on. A non-empty last page turns load-more off
                        // and adds the end footer. An empty or null list is still passed to
                        // `showComment`, which on a reload clears the old rows, and the footer is
                        // removed. For example, with limit 10, a last page of 4 comments is shown,
                        // load-more stops and the footer appears.
                        if (entity.getData().getList() != null && entity.getData().getList().size() > 0) {
                            if (entity.getData().getHasNextPage() == 1) {
                                isCommentData = false;
                                refreshLayout.setEnableLoadMore(true);
                                showComment(entity.getData().getList());
                            } else {
                                // On a last page, the rows are passed on only when there are at
                                // most 10 of them. Load-more is disabled and the footer is set
                                // either way.
                                if (entity.getData().getList().size() <= 10) {
                                    showComment(entity.getData().getList());
                                }
                                isCommentData = true;
                                refreshLayout.setEnableLoadMore(false);
                                if (commentAdapter != null)
                                    commentAdapter.setFooterView(DetailActivity.this, R.layout.footer_layout);
                            }
                        } else {
                            showComment(entity.getData().getList());
                            if (commentAdapter != null)
                                commentAdapter.clearFooterView();
                        }
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        // 加载更多失败：页码退回，下次加载仍请求这一页
                        if (state == 2) {
                            currentPage--;
                        }
                    }
                });
    }

    /**
     * 展示Banner
     */
    private void showBanner(DetailsEntity.Details details) {
        // The style, indicator gravity and transformer are library constants. Auto-play advances
        // every 4000 ms through the post's content images.
        banner.setBannerStyle(2);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(details.getContent_image());
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(4000);
        banner.setIndicatorGravity(7);
        banner.start();
        // The text fields are filled before comments are requested. The detail scroll listener and
        // the counters are in place by the time the first comment page returns.
        showDetail(details);
        requestComments();
    }

    /**
     * 展示详情
     */
    private void showDetail(DetailsEntity.Details details) {
        // Both counters come straight from the server values. The like count later changes only
        // through the like toggle's listener.
        tvLikeNum.setText(String.valueOf(details.getLike_num()));
        tvCommentNum.setText(String.valueOf(details.getComment_num()));
        ImageUtils.showCircleImage(this, details.getHead_ico(), R.drawable.res_image_avatar_default, imgHead);
        ImageUtils.showCircleImage(this, details.getVisit_head_ico(), R.drawable.res_image_avatar_default, imgAddComment);
        tvUserName.setText(details.getUsername());
        title.setText(details.getContent_title());
        // The expand and shrink callbacks only record the state in `isExpand`. The logged height
        // is for diagnostics.
        expandableTextView.setText(details.getContent_detail(), TextView.BufferType.NORMAL);
        expandableTextView.setExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                Log.e("TAG", "onExpand: " + scrollView.getChildAt(0).getMeasuredHeight());
                isExpand = true;
            }

            @Override
            public void onShrink(ExpandableTextView view) {
                Log.e("TAG", "onShrink: " + scrollView.getChildAt(0).getMeasuredHeight());
                isExpand = false;
            }
        });
        // The topic label appears only for a non-empty topic title. Tapping it opens TopicDetail
        // with the talk uuid, through `onClick`.
        if (!TextUtils.isEmpty(details.getTopic_title())) {
            tip.setVisibility(View.VISIBLE);
            tip.setText(details.getTopic_title());
        } else {
            tip.setVisibility(View.GONE);
        }
        total.setText("共" + details.getComment_num() + "条评论");
        // With an intro, the line reads "<time> · <intro>". Without one, only the time is shown.
        if (details.getIntro() != null) {
            timeAndAuthor.setText(details.getContent_time() + " · " + details.getIntro().toString());
        } else {
            timeAndAuthor.setText(details.getContent_time());
        }
        commentNum = details.getComment_num();

        // The follow box is hidden unless is_show equals 1. Its checked state is still set below
        // either way.
        if(details.getIs_show() == 1){
            attention.setVisibility(View.VISIBLE);
        }else {
            attention.setVisibility(View.GONE);
        }
        // For this box, checked means "not following". A logged-in user already following gets an
        // unchecked box labelled 已关注, and every other case gets a checked box labelled 关注. The
        // listeners are attached only after these initial states are set, so this setup sends no
        // follow or like request.
        if (SharedUserUtils.getInstance().isUserLogin()) {
            if (details.getIs_attention() == 1) {
                attention.setText("已关注");
                attention.setChecked(false);
            } else {
                attention.setText("关注");
                attention.setChecked(true);
            }
        } else {
            attention.setText("关注");
            attention.setChecked(true);
        }

        // For the like box, checked means liked. It shows liked only when the user is logged in
        // and is_like equals 1.
        if (SharedUserUtils.getInstance().isUserLogin()) {
            if (details.getIs_like() == 1) {
                imgLike.setChecked(true);
            }else {
                imgLike.setChecked(false);
            }
        }else {
            imgLike.setChecked(false);
        }

        // Checking the box sends status 2 (unfollow) and unchecking it sends status 1 (follow).
        // The label and toast change at once, because `requestAttention` ignores the response.
        attention.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (SharedUserUtils.getInstance().isUserLogin()) {
                    if (isChecked) {
                        requestAttention(details.getAuthor_uuid(), 2);
                        attention.setText("关注");
                        ToastUtils.showShort(DetailActivity.this, "取消关注");
                    } else {
                        requestAttention(details.getAuthor_uuid(), 1);
                        attention.setText("已关注");
                        ToastUtils.showShort(DetailActivity.this, "关注成功");
                    }
                } else {
                    // For logged-out users the tap is reverted to the not-followed state and the
                    // login screen opens instead. The listener is detached meanwhile so the login
                    // screen opens once.
                    attention.setText("关注");
                    attention.setOnCheckedChangeListener(null);
                    attention.setChecked(true);
                    // Inside the anonymous listener, `this` is the listener itself, so this line
                    // reattaches the same listener after the silent reset.
                    attention.setOnCheckedChangeListener(this);
                    Intent intent = new Intent(DetailActivity.this, MyReactActivity.class);
                    intent.putExtra("path", "login");
                    startActivity(intent);
                }
            }
        });

        // The shown count is derived from the server's like_num and is_like, not from previous
        // taps. For example, with like_num 10 and is_like 0, checking shows 11 and unchecking
        // shows 10. With is_like 1, unchecking shows 9 and checking again shows 10. Checking sends
        // status 1 and unchecking sends status 2.
        imgLike.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (SharedUserUtils.getInstance().isUserLogin()) {
                    if (isChecked) {
                        requestLike(details.getContent_uuid(), 1);
                        if (details.getIs_like() == 1) {
                            tvLikeNum.setText(String.valueOf(details.getLike_num()));
                        } else {
                            tvLikeNum.setText(String.valueOf((details.getLike_num() + 1)));
                        }
                    } else {
                        requestLike(details.getContent_uuid(), 2);
                        if (details.getIs_like() == 1) {
                            tvLikeNum.setText(String.valueOf((details.getLike_num() - 1)));
                        } else {
                            tvLikeNum.setText(String.valueOf(details.getLike_num()));
                        }
                    }
                } else {
                    // Reverting the check keeps the like box from showing a like that was never
                    // sent. The listener is detached meanwhile so the login screen opens once.
                    imgLike.setOnCheckedChangeListener(null);
                    imgLike.setChecked(false);
                    // As with the follow box, `this` here is the like listener, which is restored
                    // after the forced uncheck.
                    imgLike.setOnCheckedChangeListener(this);
                    Intent intent = new Intent(DetailActivity.this, MyReactActivity.class);
                    intent.putExtra("path", "login");
                    startActivity(intent);
                }
            }
        });

        // The title bar name fades in with scroll depth. It is hidden at the top, uses _66ffffff
        // up to 150 px, _88ffffff up to 260 px, and white beyond that. `mDetails` is non-null
        // here, because this listener is installed only from a successful details reply.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY <= 0) {
                topTitle.setVisibility(View.GONE);
            } else if (scrollY > 0 && scrollY <= 150) {
                topTitle.setVisibility(View.VISIBLE);
                topTitle.setText(mDetails.getUsername());
                topTitle.setTextColor(getResources().getColor(R.color._66ffffff));
            } else if (scrollY > 150 && scrollY <= 260) {
                topTitle.setVisibility(View.VISIBLE);
                topTitle.setText(mDetails.getUsername());
                topTitle.setTextColor(getResources().getColor(R.color._88ffffff));
            } else {
                topTitle.setVisibility(View.VISIBLE);
                topTitle.setText(mDetails.getUsername());
                topTitle.setTextColor(getResources().getColor(R.color.white));
            }


            // The fake view appears once the scroll passes 380dp, which is the height
            // `onAttachedToWindow` gives the banner placeholder. In effect it shows once the
            // banner area has scrolled away.
            if (scrollY <= 0) {
                tvFakeView.setVisibility(View.GONE);
                isSlidingToLast = false;
            } else if (scrollY > 0 && scrollY <= ScreenUtils.dp2px(380)) {
                tvFakeView.setVisibility(View.GONE);
            } else {
                tvFakeView.setVisibility(View.VISIBLE);
                isSlidingToLast = true;
            }
        });
    }


    /**
     * 展示评论
     */
    private void showComment(List<CommentsEntity.CommentEntity> list) {
        switch (state) {
            case 0:
                // The first page builds the adapter, layout manager and animator, and installs the
                // item click listener once. Later state-0 calls (reloads after add or delete
                // events) reuse the adapter and take the else branch.
                if (commentAdapter == null) {
                    commentAdapter = new CommentAdapter(this, list);
                    rv.setAdapter(commentAdapter);
                    rv.setLayoutManager(new LinearLayoutManager(this));
                    rv.setItemAnimator(new CustomDefaultItemAnimator());
                    // action: 1 点赞, 2 头像, 3 回复, 4 更多
                    commentAdapter.setOnItemClickListener((view, action, position) -> {
                        switch (action) {
                            case OnItemClickListener.LIKE:
                                // The like toggle is optimistic. For example, is_like 1 with
                                // like_num 5 becomes is_like 2 with 4, the row is redrawn, and
                                // status 2 is sent. The reverse case sets 1, adds one, and sends
                                // status 1.
                                if (SharedUserUtils.getInstance().isUserLogin()) {
                                    if (commentAdapter.getItem(position).getIs_like() == 1) {
                                        commentAdapter.getItem(position).setIs_like(2);
                                        commentAdapter.getItem(position).setLike_num(commentAdapter.getItem(position).getLike_num() - 1);
                                        commentAdapter.notifyItemChanged(position);
                                        requestCommentLike(commentAdapter.getItem(position).getUuid(), 2);
                                    } else {
                                        commentAdapter.getItem(position).setIs_like(1);
                                        commentAdapter.getItem(position).setLike_num(commentAdapter.getItem(position).getLike_num() + 1);
                                        commentAdapter.notifyItemChanged(position);
                                        requestCommentLike(commentAdapter.getItem(position).getUuid(), 1);
                                    }
                                } else {
                                    Intent intent = new Intent(this, MyReactActivity.class);
                                    intent.putExtra("path", "login");
                                    startActivity(intent);
                                }
                                break;
                            // Opening a commenter's profile needs no login, unlike liking,
                            // replying or the more menu.
                            case OnItemClickListener.HEAD_IMG:
                                Intent intent = new Intent(this, MyReactActivity.class);
                                intent.putExtra("path", "UserProfile");
                                intent.putExtra("uuid", commentAdapter.getItem(position).getUser_uuid());
                                startActivity(intent);
                                break;
                            case OnItemClickListener.CONTENT:
                                if (SharedUserUtils.getInstance().isUserLogin()) {
                                    // A reply opens the keyboard popup with this comment's uuid as
                                    // the third argument, where a top-level comment from `onClick`
                                    // passes an empty one.
                                    keyBoardPopup = new CommentKeyBoardPopup(this, mDetails.getContent_uuid(), commentAdapter.getItem(position).getUuid());
                                    keyBoardPopup.showPopupWindow();
                                } else {
                                    Intent intent1 = new Intent(this, MyReactActivity.class);
                                    intent1.putExtra("path", "login");
                                    startActivity(intent1);
                                }
                                break;
                            case OnItemClickListener.MORE:
                                int[] xy = new int[2];
                                view.getLocationOnScreen(xy);
                                int x = xy[0];
                                int y = xy[1];
                                int width = view.getWidth();
                                int height = view.getHeight();
                                // The offset moves the menu left so its right edge sits 5dp past
                                // the anchor's right edge, treating the menu as 90dp wide.
                                // Example: a 24dp anchor gives overhang = 66dp and an x offset of -(66 +
                                // 5) = -71dp.
                                int overhang = ScreenUtils.dp2px(90) - width;
                                if (SharedUserUtils.getInstance().isUserLogin()) {
                                    // A y offset of 0 drops the menu directly under the anchor.
                                    // is_self decides inside `showPopup` whether a delete option
                                    // is offered, and "comment" is passed on to the delete popup.
                                    showPopup(view, -(overhang + ScreenUtils.dp2px(5)), 0, commentAdapter.getItem(position).getIs_self(),
                                            commentAdapter.getItem(position).getUuid(), commentAdapter.getItem(position).getMg_uuid(),"comment");
                                } else {
                                    Intent intent2 = new Intent(this, MyReactActivity.class);
                                    intent2.putExtra("path", "login");
                                    startActivity(intent2);
                                }
                                break;
                        }
                    });
                } else {
                    // A reload replaces every row and drops the end footer, then resets the list
                    // to its first row before the outer scroll view is moved.
                    if (commentAdapter != null) {
                        commentAdapter.clearData();
                        commentAdapter.addData(list);
                        commentAdapter.clearFooterView();
                    }
                    rv.scrollToPosition(0);
                    // Posting defers the measurement until after the next layout pass, so the
                    // first row and the list position reflect the new data.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (rv.getLayoutManager().getChildCount() == 0) return; //空页：没有行可滚动
                            int itemHeight = rv.getLayoutManager().getChildAt(0).getMeasuredHeight();
                            int[] xy = new int[2];
                            rv.getLocationOnScreen(xy);
                            // While the list's top is still above the scroll view's bottom edge
                            // and the text is collapsed, the target is the scroll view's own
                            // height. Otherwise the target is 460dp minus the first row's height,
                            // plus the expandable text height when it is expanded. For example, if
                            // 460dp converts to 1380 px and the first row is 200 px, a collapsed
                            // text gives 1180.
                            int location = (xy[1]) - scrollView.getMeasuredHeight() < 0 ? isExpand ? ScreenUtils.dp2px(460) + expandableTextView.getMeasuredHeight() - itemHeight : scrollView.getMeasuredHeight() :
                                    isExpand ? ScreenUtils.dp2px(460) + expandableTextView.getMeasuredHeight() - itemHeight : ScreenUtils.dp2px(460) - itemHeight;
                            scrollView.smoothScrollTo(0, location);
                        }
                    });

                }
                break;
            case 1:
                // This branch assumes the adapter already exists, since it has no null check. It
                // also ends the header refresh animation.
                commentAdapter.clearData();
                commentAdapter.addData(list);
                rv.scrollToPosition(0);
                refreshLayout.finishRefresh();
                break;
            case 2:
                // The new page is inserted at the current end of the data, so earlier rows and
                // their like states stay unchanged.
                commentAdapter.addData(commentAdapter.getDatas().size(), list);
                rv.scrollToPosition(commentAdapter.getDatas().size());
                break;
        }
    }

    private void showPopup(View v, int xOffset, int yOffset, int isSelf, String uuid, String mg_uuid, String type) {
        // 一个自定义的布局，作为显示的内容
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup's wrap-content size is measured from the layout
        // itself. Passing true as the last argument makes the popup focusable, so it takes key
        // events such as back.
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.popup_more_comment, null, true);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(false);
        // `update()` after showing applies the window flags set above to the window that is now
        // visible.
        popupWindow.showAsDropDown(v, xOffset, yOffset);
        popupWindow.update();
        LinearLayout ll = contentView.findViewById(R.id.popup_more_ll);
        TextView delete = contentView.findViewById(R.id.popup_more_delete);
        TextView report = contentView.findViewById(R.id.popup_more_report);
        View line = contentView.findViewById(R.id.popup_more_line);
        // Only the user's own comments get the delete entry, its divider line and the two-item
        // background. Everyone else sees report only.
        if (isSelf == 1) {
            ll.setBackgroundResource(R.drawable.more_double_popup_bg);
            line.setVisibility(View.VISIBLE);
            delete.setVisibility(View.VISIBLE);
        } else {
            ll.setBackgroundResource(R.drawable.more_single_popup_bg);
            line.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Each option dismisses the menu before opening its own popup, so at most one of
                // these popups is on screen at a time.
                DeletePopup deletePopup = new DeletePopup(DetailActivity.this, uuid,type);
                deletePopup.showPopupWindow();
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                ReportPopup reportPopup = new ReportPopup(DetailActivity.this, uuid, mg_uuid);
                reportPopup.showPopupWindow();
            }
        });
    }

    /**
     * 关注
     */
    private void requestAttention(String authorName, int status) {
        // The first argument is named authorName, but both callers pass `getAuthor_uuid()`. Status
        // 1 follows and 2 unfollows.
        HashMap<String, Object> params = new HashMap<>();
        params.put("follower_user", authorName);
        params.put("status", status);
        OkHttpHelper.getInstance().post(Constants.API.FOUR_ATTENTION_USER, params, new SimpleCallback<BaseEntity>(this) {
            // Both callbacks are empty. The caller has already changed the label and shown a toast
            // before the request goes out.
            @Override
            public void onSuccess(Response response, BaseEntity entity) {

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 点赞
     */
    private void requestLike(String uuid, int status) {
        // Status 1 likes and 2 unlikes the post. The count shown in the like box's listener is
        // computed locally, not taken from this response.
        HashMap<String, Object> params = new HashMap<>();
        params.put("content_uuid", uuid);
        params.put("status", status);
        OkHttpHelper.getInstance()
                .post(Constants.API.FOUR_POST_LIKE, params, new SimpleCallback<BaseEntity<LikeEntity>>(this) {
                    @Override
                    public void onSuccess(Response response, BaseEntity<LikeEntity> entity) {
                        // A success is only logged. `getData()` is dereferenced without a null
                        // check.
                        Log.d("Like", "onSuccess: " + entity.getData().getCategory_name());
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }

    /**
     * 评论点赞
     */
    private void requestCommentLike(String comment_uuid, int status) {
        // Same status convention as the post like: 1 likes and 2 unlikes. The row has already been
        // updated optimistically by the item click listener.
        HashMap<String, Object> params = new HashMap<>();
        params.put("comment_uuid", comment_uuid);
        params.put("status", status);
        OkHttpHelper.getInstance()
                .post(Constants.API.FOUR_COMMENT_LIKE, params, new SimpleCallback<BaseEntity<LikeEntity>>(this) {
                    @Override
                    public void onSuccess(Response response, BaseEntity<LikeEntity> entity) {
                        Log.d("Like", "onSuccess: " + entity.getData().getCategory_name());
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }

    /**
     * 加载更多
     *
     * @param refreshlayout
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // The footer is told to finish after 2000 ms no matter when the response arrives. The page
        // number is raised before the request, and `onError` lowers it again in append mode.
        refreshLayout.finishLoadMore(2000);
        currentPage++;
        // Switching to state 2 makes `showComment` append this page. The event handlers set it
        // back to 0 to reload from page 1.
        state = 2;
        requestComments();
    }

    @Override
    public void onStart() {
        super.onStart();
        // `onStart` runs on every return to the foreground, and EventBus throws if a subscriber
        // registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The share popup is created only from `onClick`, so it may still be null here.
        if (sharePopup != null) {
            sharePopup.dismissLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts from the first `onStart` until destruction, so add and delete events
        // posted while the screen is in the background are still handled.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 监听删除事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DelEvent(DelEvent event) {
        // "commentDel" reloads page 1 in replace mode and lowers the shown count by one. "postDel"
        // closes the screen. Any other type is ignored.
        switch (event.getType()) {
            case "commentDel":
                currentPage = 1;
                state = 0;
                requestComments();
                commentNum -= 1;
                tvCommentNum.setText(String.valueOf(commentNum));
                total.setText("共" + commentNum + "条评论");
                break;
            case "postDel":
                finish();
                break;
        }
    }


    /**
     * 监听添加评论事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AddCommentEvent(CommentAddEvent event) {
        // Only a status of 2000 counts as an added comment. It reloads page 1 in replace mode and
        // raises both comment-count labels by one.
        if (event.getStatus() == 2000) {
            currentPage = 1;
            state = 0;
            requestComments();
            commentNum += 1;
            tvCommentNum.setText(String.valueOf(commentNum));
            total.setText("共" + commentNum + "条评论");
        }
    }

    /**
     * 监听滚动视图触摸
     */
    private void initScroll() {
        // Returning false leaves the scroll view's own touch handling in place. The listener only
        // logs each event.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("TAG", "onTouch: v" + v);
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 分发触摸
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Raw coordinates are screen-relative, which matches the `getLocationOnScreen` values that
        // `isTouchPointInView` compares them with.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        // The decision is made only on ACTION_DOWN. Later moves in the same gesture reuse
        // `isStart`, so a swipe that begins on the banner stays with it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchPointInView(frameLayoutPlaceholder, x, y) || isTouchPointInView(titleFrameLayout, x, y)) {
                isStart = false;
            } else {
                isStart = true;
            }
        }

        // For a gesture that starts in the placeholder, interception is turned off unless the down
        // touch lands on the back arrow. While it is off, every event goes straight to the banner
        // and is consumed here, so the banner swipes instead of the scroll view. A touch on the
        // back arrow turns interception back on and follows normal dispatch.
        if (isTouchPointInView(frameLayoutPlaceholder, x, y) && !isStart) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!isTouchPointInView(mBack, x, y)) {
                    scrollView.setIntercept(false);
                } else {
                    scrollView.setIntercept(true);
                }
            }
            if (!scrollView.isIntercept()) {
                banner.dispatchTouchEvent(event);
                return true;
            } else {
                return super.dispatchTouchEvent(event);
            }
        } else {
            // A down touch anywhere outside both frames turns scroll view interception back on.
            // Both branches then use normal dispatch.
            if (!isTouchPointInView(titleFrameLayout, x, y)) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrollView.setIntercept(true);
                    isClick = true;
                }
                return super.dispatchTouchEvent(event);
            } else {
                return super.dispatchTouchEvent(event);
            }
        }

    }

    /**
     * Hit-testing uses the view's screen position and measured size, with the edges counted as
     * inside. A null view, or one not measured yet, never matches. For example, a view at (0,100)
     * that is 1080×1140 accepts y from 100 to 1240.
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        // 详情未返回时，除返回外的按钮都不响应（它们都读取 mDetails）
        if (mDetails == null && v.getId() != R.id.title_back) {
            return;
        }
        switch (v.getId()) {
            case R.id.recommend_detail_btn_share:
            case R.id.recommend_detail_share_ll:
                // Sharing is offered only when the post has at least one image. Otherwise the tap
                // does nothing.
                if(mDetails.getContent_image()!=null && mDetails.getContent_image().size()>0){
                    sharePopup = new SharePopup(this, this, mDetails, mDetails.getIs_show(), mDetails.getContent_uuid(), "", "article");
                    sharePopup.showPopupWindow();
                }
                break;
            case R.id.recommend_detail_bottom_btn_add_comment:
            case R.id.recommend_detail_comment_ll:
            case R.id.recommend_detail_btn_addcomment:
                if (SharedUserUtils.getInstance().isUserLogin()) {
                    // A top-level comment leaves the parent argument empty. A successful post is
                    // expected to come back through the add-comment event, which reloads the list.
                    keyBoardPopup = new CommentKeyBoardPopup(this, mDetails.getContent_uuid(), "");
                    keyBoardPopup.showPopupWindow();
                } else {
                    Intent intent = new Intent(this, MyReactActivity.class);
                    intent.putExtra("path", "login");
                    startActivity(intent);
                }
                break;
            // The author's profile and the topic page open without a login check. Commenting does
            // check.
            case R.id.recommend_detail_avatar_img:
                Intent intent = new Intent(this, MyReactActivity.class);
                intent.putExtra("path", "UserProfile");
                intent.putExtra("uuid", mDetails.getAuthor_uuid());
                startActivity(intent);
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.recommend_detail_tip:
                Intent intent2 = new Intent(this, MyReactActivity.class);
                intent2.putExtra("path", "TopicDetail");
                intent2.putExtra("uuid", mDetails.getTalk_uuid());
                startActivity(intent2);
                break;

        }
    }

    @Override
    public void onAttachedToWindow() {
        // The placeholder over the banner is forced to full width and 380dp tall. That matches the
        // 380dp point where the scroll listener shows the fake view. The cast requires the
        // placeholder's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayoutPlaceholder.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenUtils.dp2px(380);
        frameLayoutPlaceholder.setLayoutParams(layoutParams);
    }
}
