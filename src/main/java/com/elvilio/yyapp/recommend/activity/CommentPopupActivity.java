/*
 * Shows a bottom-anchored comment sheet for one piece of content. The content uuid, author avatar
 * and starting comment count arrive as Intent extras. initView wires the views and sends the first
 * request; requestComments then posts a paged request, and showComments fills or extends the
 * RecyclerView according to the shared state field. Pull-to-refresh, load-more and EventBus events
 * for added or deleted comments all reset currentPage and state before calling requestComments, so
 * those two fields must be set before each request. Row taps handle likes, profile jumps, replies
 * and a menu for deleting or reporting, and send users who are not logged in to the login screen.
 */
package com.elvilio.yyapp.recommend.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.lihang.ShadowLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.elvilio.yyapp.listener.OnItemClickListener;
import com.elvilio.yyapp.MyReactActivity;
import com.elvilio.yyapp.R;
import com.elvilio.yyapp.popup.CommentKeyBoardPopup;
import com.elvilio.yyapp.popup.DeletePopup;
import com.elvilio.yyapp.popup.ReportPopup;
import com.elvilio.yyapp.recommend.adapter.CommentAdapter;
import com.elvilio.yyapp.recommend.adapter.CustomDefaultItemAnimator;
import com.elvilio.yyapp.recommend.entity.CommentsEntity;
import com.elvilio.yyapp.recommend.entity.LikeEntity;
import com.elvilio.yyapp.recommend.event.CommentAddEvent;
import com.elvilio.yyapp.recommend.event.DelEvent;
import com.elvilio.yyapp.utils.BaseEntity;
import com.elvilio.yyapp.utils.appUtils.ScreenUtils;
import com.elvilio.yyapp.utils.http.Constants;
import com.elvilio.yyapp.utils.http.OkHttpHelper;
import com.elvilio.yyapp.utils.http.SimpleCallback;
import com.elvilio.yyapp.utils.imageUtils.ImageUtils;
import com.elvilio.yyapp.utils.sharedutils.SharedUserUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click, refresh and load-more listener, so onClick dispatches on the view id and
 * SmartRefreshLayout calls onRefresh and onLoadMore on this object directly.
 */
public class CommentPopupActivity extends AppCompatActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    ///获取id
    private ImageView btnClose;
    private TextView btnSend;
    private ImageView imgHead;
    private LinearLayout ll;
    private TextView btnComment;
    private TextView total;
    private RecyclerView rv;
    private View fakeView;

    private SmartRefreshLayout refreshLayout;

    /**
     * Holds null rather than the empty default when the launching Intent lacks the extra, because
     * onCreate overwrites it with getStringExtra.
     */
    private String content_uuid = "";//内容uuid

    private String head_ico = "";//头像url

    private CommentAdapter commentAdapter;

    /**
     * Starts from the Intent value and is then kept in step locally: plus one per successful post
     * event, minus one per comment deletion event.
     */
    private int comment_num=0;//评论总数

    private CommentKeyBoardPopup keyBoardPopup;

    /**
     * Page size sent with every request; the last-page branch in requestComments also compares
     * against 10.
     */
    private int currentLimit = 10;//每页数量
    /**
     * One-based page index; onLoadMore raises it before requesting, and a failed load-more lowers
     * it again.
     */
    private int currentPage = 1;//当前数据的页数
    /**
     * Tells showComments how to apply the next response: 0 creates the adapter or replaces its
     * rows, 1 replaces rows after pull-to-refresh, 2 appends after load-more.
     */
    private int state = 0;//数据列表状态

    /**
     * Set true once the server reports no further page, and false while more pages remain.
     */
    private boolean isCommentData = false; //是否已加载全部评论数据

    private LinearLayoutManager layoutManager;

    private ShadowLayout shadowTop;
    private RelativeLayout rl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * 在Activity里的onCreate调用设置
         * 同时设置软键盘弹出方式为adjustPan
         */
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.popup_comment);
        //沉浸式状态
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);

        // A missing extra gives null for the two strings, and comment_num falls back to 0.
        content_uuid = getIntent().getStringExtra("content_uuid");
        head_ico = getIntent().getStringExtra("head_ico");
        comment_num = getIntent().getIntExtra("comment_num",0);

        // Runs after the extras are read, because initView sends the first request with
        // content_uuid and shows comment_num and head_ico.
        initView();
    }

    /**
     * Binds the views, configures the refresh layout, registers this activity as listener, shows
     * the count and avatar, then requests page 1 with state still 0.
     */
    @SuppressLint("NewApi")
    private void initView() {
        total = findViewById(R.id.popup_comment_total);
        btnClose = findViewById(R.id.popup_comment_close);
        btnSend = findViewById(R.id.popup_comment_btn_send);
        imgHead = findViewById(R.id.popup_comment_avatar_iv);
        ll = findViewById(R.id.popup_comment_add_ll);
        rl = findViewById(R.id.popup_comment_top_rl);
        btnComment = findViewById(R.id.popup_comment_btn_addcomment);
        rv = findViewById(R.id.popup_comment_rv);
        fakeView = findViewById(R.id.popup_comment_add_view);
        refreshLayout = findViewById(R.id.popup_comment_refreshLayout);

        //设置 Header 为 MaterialHeader
        refreshLayout.setRefreshHeader(new MaterialHeader(this).setColorSchemeResources(R.color.video_seek, R.color.video_seek, R.color.video_seek));
        //设置 Footer 为 经典样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setDrawableSize(20).setFinishDuration(0));

        //初始禁用刷新和加载，数据返回后再开启
        refreshLayout.setEnableRefresh(false);
        // Refresh is switched on by the first successful response; load-more only when a response
        // says a next page exists.
        refreshLayout.setEnableLoadMore(false);
        // Once load-more is enabled, reaching the end of the list triggers onLoadMore without a
        // pull gesture.
        refreshLayout.setEnableAutoLoadMore(true);

        refreshLayout.setEnableHeaderTranslationContent(false);//是否下拉Header的时候向下平移列表或者内容
        refreshLayout.setEnableFooterTranslationContent(true);//是否上拉Footer的时候向上平移列表或者内容
        refreshLayout.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的操作
        refreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容

        btnClose.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnComment.setOnClickListener(this);
        ll.setOnClickListener(this);
        fakeView.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // For comment_num 12 this reads 共12条评论; AddCommentEvent and DelEvent rewrite the text
        // after each change.
        total.setText("共" + comment_num + "条评论");
        ImageUtils.showCircleImage(this, head_ico, R.drawable.res_image_avatar_default, imgHead);

        requestComments();

    }

    /**
     * 获取评论列表
     */
    private void requestComments() {
        // Sends content_uuid with the page size and index; for example state 2 with currentPage 3
        // asks for rows 21 to 30 and appends them.
        Map<String, Object> params = new HashMap<>();
        params.put("content_uuid", content_uuid);
        params.put("currentLimit", currentLimit);
        params.put("currentPage", currentPage);

        OkHttpHelper.getInstance().post(Constants.API.FOUR_POST_COMMENTS, params, new SimpleCallback<BaseEntity<CommentsEntity>>(this) {
            @Override
            public void onSuccess(Response response, BaseEntity<CommentsEntity> commentsEntity) {
                // Refresh stays disabled until some request succeeds, so the pull gesture cannot
                // start before a response has arrived.
                refreshLayout.setEnableRefresh(true);
                // A null or empty list skips the paging checks, is still passed to showComments,
                // and the end-of-list footer is removed.
                if (commentsEntity.getData().getList() != null && commentsEntity.getData().getList().size() > 0) {
                    // hasNextPage == 1 keeps paging open and removes any end-of-list footer left
                    // from an earlier pass. Any other value ends paging, turns load-more off and
                    // shows the end-of-list footer.
                    if (commentsEntity.getData().getHasNextPage() == 1) {
                        isCommentData = false;
                        refreshLayout.setEnableLoadMore(true);
                        if (commentAdapter != null) {
                            commentAdapter.clearFooterView();
                        }
                        showComments(commentsEntity.getData().getList());
                    } else {
                        // On the last page, rows are shown only when the page holds at most 10
                        // items; a final page of 7 is shown and the footer then appears under it.
                        if (commentsEntity.getData().getList().size() <= 10) {
                            showComments(commentsEntity.getData().getList());
                        }
                        isCommentData = true;
                        refreshLayout.setEnableLoadMore(false);
                        if (commentAdapter != null) {
                            // Runs after showComments, so when the very first page is also the
                            // last, the adapter has just been created and receives the footer.
                            commentAdapter.setFooterView(CommentPopupActivity.this, R.layout.footer_layout);
                        }
                    }
                } else {
                    showComments(commentsEntity.getData().getList());
                    if (commentAdapter != null) {
                        commentAdapter.clearFooterView();
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // 加载更多失败：页码退回，下次加载仍请求这一页
                if (state == 2) {
                    // Only load-more failures step back; a failed first load or refresh leaves
                    // currentPage at 1. The spinner is closed by the 2000 ms timeout set in
                    // onLoadMore or onRefresh.
                    currentPage = --currentPage;
                }
            }
        });
    }

    /**
     * 评论显示列表
     * @param commentEntities
     */
    private void showComments(List<CommentsEntity.CommentEntity> commentEntities) {

        // State 0 is the only path that builds the adapter, layout manager, animator and
        // listeners; states 1 and 2 call the adapter directly and rely on an earlier state-0 pass.
        switch (state) {
            case 0://刷新comment
                if (commentAdapter == null) {
                    commentAdapter = new CommentAdapter(this, commentEntities);
                    rv.setAdapter(commentAdapter);

                    layoutManager = new LinearLayoutManager(this);
                    rv.setLayoutManager(layoutManager);
                    rv.setItemAnimator(new CustomDefaultItemAnimator());
                    /*评论列表点击事件*/
                    commentAdapter.setOnItemClickListener((view, action, position) -> {

                        switch (action) {
                            case OnItemClickListener.LIKE://点赞
                                if (SharedUserUtils.getInstance().isUserLogin()) {
                                    // The row is toggled locally and redrawn before the request is
                                    // sent. is_like 1 means liked and 2 means not liked, so a
                                    // liked row with 5 likes shows 4 and sends status 2.
                                    if (commentAdapter.getItem(position).getIs_like() == 1){//取消点赞
                                        commentAdapter.getItem(position).setIs_like(2);
                                        commentAdapter.getItem(position).setLike_num(commentAdapter.getItem(position).getLike_num()-1);
                                        commentAdapter.notifyItemChanged(position);
                                        requestCommentLike(commentAdapter.getItem(position).getUuid(),2);
                                    }else {
                                        commentAdapter.getItem(position).setIs_like(1);
                                        commentAdapter.getItem(position).setLike_num(commentAdapter.getItem(position).getLike_num()+1);
                                        commentAdapter.notifyItemChanged(position);
                                        requestCommentLike(commentAdapter.getItem(position).getUuid(),1);
                                    }
                                } else {
                                    // Guests are sent to the login screen in MyReactActivity with
                                    // path "login"; the reply and more-menu cases below do the
                                    // same.
                                    Intent intent = new Intent(CommentPopupActivity.this, MyReactActivity.class);
                                    intent.putExtra("path", "login");
                                    startActivity(intent);
                                }
                                break;
                            case OnItemClickListener.HEAD_IMG://跳转个人中心
                                Intent intent = new Intent(CommentPopupActivity.this, MyReactActivity.class);
                                intent.putExtra("path", "UserProfile");
                                intent.putExtra("uuid", commentAdapter.getItem(position).getUser_uuid());
                                startActivity(intent);
                                break;
                            case OnItemClickListener.CONTENT://回复评论
                                if (SharedUserUtils.getInstance().isUserLogin()) {
                                    //跳转评论框
                                    keyBoardPopup = new CommentKeyBoardPopup(CommentPopupActivity.this, content_uuid, commentAdapter.getItem(position).getUuid());
                                    keyBoardPopup.showPopupWindow();
                                } else {
                                    Intent intent1 = new Intent(CommentPopupActivity.this, MyReactActivity.class);
                                    intent1.putExtra("path", "login");
                                    startActivity(intent1);
                                }
                                break;
                            case OnItemClickListener.MORE://更多
                                int[] arrayLocation = new int[2];
                                // 将该方法中的参数控件的坐标存入数组中
                                view.getLocationOnScreen(arrayLocation);
                                int xMore = arrayLocation[0];
                                int yMore = arrayLocation[1];
                                int width = view.getWidth();
                                int height = view.getHeight();
                                // 设置弹出框与按钮的距离
                                int overhang = ScreenUtils.dp2px(90) - width;

                                if (SharedUserUtils.getInstance().isUserLogin()) {
                                    //弹出窗口
                                    showPopup(view, -(overhang + ScreenUtils.dp2px(5)), 0, commentAdapter.getItem(position).getIs_self(), commentAdapter.getItem(position).getUuid(), commentAdapter.getItem(position).getMg_uuid(), "comment");
                                } else {
                                    Intent intent2 = new Intent(CommentPopupActivity.this, MyReactActivity.class);
                                    intent2.putExtra("path", "login");
                                    startActivity(intent2);
                                }
                                break;
                        }
                    });

                    rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }

                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            Log.e("TAG", "dy: " + dy);
                            Log.e("TAG", "dx: " + dx);
                        }
                    });
                } else {
                    // Reloads after a comment deletion arrive here with state 0 and replace all
                    // rows in place instead of rebuilding the adapter.
                    commentAdapter.clearData();
                    commentAdapter.addData(commentEntities);
                }
                break;
            case 1://下拉刷新comment
                commentAdapter.clearData();
                commentAdapter.addData(commentEntities);
                // After a refresh the list returns to the top, because the earlier scroll offset
                // no longer matches page 1.
                rv.scrollToPosition(0);
                refreshLayout.finishRefresh();
                break;
            case 2://上拉加载comment
                // New rows go after the current last row. The scroll target is read after the
                // append, so it is the index just past the new last data row.
                commentAdapter.addData(commentAdapter.getDatas().size(), commentEntities);
                rv.scrollToPosition(commentAdapter.getDatas().size());
                refreshLayout.finishLoadMore();
                break;
        }
    }

    /**
     * 点击更多
     */
    private void showPopup(View v, int dx, int dy, int is_self, String uuid, String mg_uuid, String type) {
        // Inflates a fresh menu on every call, so each tap gets its own PopupWindow and listeners.
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_more_comment, null, true);
        // Created focusable, so the popup takes input and the back key while it is shown; with
        // outside touch turned off, taps elsewhere do not pass to the list.
        PopupWindow pw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setOutsideTouchable(false);
        pw.showAsDropDown(v, dx, dy);
        pw.update();//刷新状态

        LinearLayout ll = view.findViewById(R.id.popup_more_ll);
        TextView delete = view.findViewById(R.id.popup_more_delete);
        TextView report = view.findViewById(R.id.popup_more_report);
        View line = view.findViewById(R.id.popup_more_line);

        // is_self 1 marks the viewer's own comment. Only then are the delete item and divider
        // shown, with the two-item background; every other row offers report alone.
        if (is_self == 1) {//自己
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
            @SensorsDataInstrumented
            public void onClick(View view) {
                pw.dismiss();
                // The popup is dismissed before the confirmation opens. The list reload and count
                // change after a deletion are handled by the DelEvent subscriber, not here.
                new DeletePopup(CommentPopupActivity.this, uuid, type).showPopupWindow();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                pw.dismiss();
                //跳转举报
                new ReportPopup(CommentPopupActivity.this, uuid, mg_uuid).showPopupWindow();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 评论点赞
     */
    private void requestCommentLike(String comment_uuid, int status) {
        // status comes from the row toggle: 1 to like, 2 to unlike. Success only logs the returned
        // category name, and errors are ignored, so the row keeps its local change either way.
        Map<String, Object> params = new HashMap<>();
        params.put("comment_uuid", comment_uuid);
        params.put("status", status);
        OkHttpHelper.getInstance().post(Constants.API.FOUR_COMMENT_LIKE, params, new SimpleCallback<BaseEntity<LikeEntity>>(this) {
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
     * 上拉加载更多
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Closes the footer after 2 s as a fallback; a successful page closes it sooner through
        // finishLoadMore in showComments.
        refreshLayout.finishLoadMore(2000);
        // Raised before the request so the next page is fetched; onError lowers it again while
        // state is still 2.
        currentPage = ++currentPage;
        state = 2;
        requestComments();
    }

    /**
     * 下拉刷新页面
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Same 2 s fallback for the header; a successful reload closes it through finishRefresh in
        // showComments.
        refreshLayout.finishRefresh(2000);
        currentPage = 1;
        state = 1;
        // A refresh restarts at page 1, so load-more is re-enabled and the end-of-list footer
        // removed; a last-page response turns them back.
        refreshLayout.setEnableLoadMore(true);
        if (commentAdapter != null) {
            commentAdapter.clearFooterView();
        }
        requestComments();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The close button, the add view and the send button each finish the sheet; only the add
        // row and add-comment button open the input popup.
        switch (view.getId()) {
            case R.id.popup_comment_close://关闭页面
                finish();
                break;
            case R.id.popup_comment_add_view://关闭页面
                finish();
                break;
            case R.id.popup_comment_add_ll://跳转评论框
            case R.id.popup_comment_btn_addcomment://跳转评论框
                if (SharedUserUtils.getInstance().isUserLogin()) {
                    // An empty parent uuid opens the input for a new top-level comment.
                    new CommentKeyBoardPopup(this, content_uuid,"").showPopupWindow();
                } else {
                    Intent intent = new Intent(this, MyReactActivity.class);
                    intent.putExtra("path", "login");
                    startActivity(intent);
                }
                break;
            case R.id.popup_comment_btn_send://返回上一层
                finish();
                break;
        }
        // Reports every click to the analytics helper, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 发表评论
     * @param commentAddEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AddCommentEvent(CommentAddEvent commentAddEvent){
        // Only status 2000 counts as a successful post. The count then goes up by one, for example
        // 12 to 13, and the list reloads page 1 through the pull-to-refresh path.
        if (commentAddEvent.getStatus()==2000){
            comment_num = ++comment_num;
            total.setText("共" + comment_num + "条评论");
            currentPage = 1;
            state = 1;
            requestComments();
        }
    }

    /**
     * 删除
     * @param delEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DelEvent(DelEvent delEvent){
        // postDel means the content itself is gone, so the sheet closes. commentDel reloads page 1
        // with state 0 and lowers the shown count by one.
        switch (delEvent.getType()){
            case "postDel":
                finish();
                break;
            case "commentDel":
                currentPage = 1;
                state = 0;
                requestComments();
                comment_num = --comment_num;
                total.setText("共" + comment_num + "条评论");
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //register eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //unregister eventbus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttachedToWindow() {
        // Anchors the window to the bottom of the screen at full width so the activity appears as
        // a sheet; updateViewLayout applies the changed parameters to the attached window.
        Window window = getWindow();
        View decorView = window.getDecorView();
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView.getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindowManager().updateViewLayout(decorView, layoutParams);

    }

    @Override
    public void finish() {
        super.finish();
        // Drops the exit animation for every way of closing, including the event-driven finish
        // calls, since all of them go through this override.
        overridePendingTransition(0, 0);
    }

}
