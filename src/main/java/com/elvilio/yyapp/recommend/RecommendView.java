/*
 * Shows the recommendation feed as a two-column staggered grid inside a SmartRefreshLayout, for
 * embedding in React Native. Construction inflates the layout, wires the listeners and sends the
 * first request. Pull-to-refresh and load-more set the shared state field and request the same
 * endpoint again. showData then applies each non-empty reply according to that state. Item taps
 * open a detail or video screen, and like taps update the row locally before posting the change.
 */
package com.elvilio.yyapp.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elvilio.yyapp.MyReactActivity;
import com.elvilio.yyapp.R;
import com.elvilio.yyapp.listener.OnItemClickListener;
import com.elvilio.yyapp.recommend.activity.DetailActivity;
import com.elvilio.yyapp.recommend.activity.VideoPlayActivity;
import com.elvilio.yyapp.recommend.adapter.CustomDefaultItemAnimator;
import com.elvilio.yyapp.recommend.adapter.RecommendAdapter;
import com.elvilio.yyapp.recommend.adapter.StaggeredDividerItemDecoration;
import com.elvilio.yyapp.recommend.entity.LikeEntity;
import com.elvilio.yyapp.recommend.entity.RecommendEntity;
import com.elvilio.yyapp.utils.BaseEntity;
import com.elvilio.yyapp.utils.appUtils.AppUtils;
import com.elvilio.yyapp.utils.http.Constants;
import com.elvilio.yyapp.utils.http.OkHttpHelper;
import com.elvilio.yyapp.utils.http.SimpleCallback;
import com.elvilio.yyapp.utils.sharedutils.SharedUserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class RecommendView extends RelativeLayout implements OnRefreshListener, OnLoadMoreListener, OnItemClickListener {

    private Context mContext;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv;
    private LinearLayout noDataLayout;
    private List<RecommendEntity.Recommend> recommendEntities;
    private RecommendAdapter recommendAdapter;
    /**
     * @ELEMENT TYPE_CURRENT_HAS : 当前有数据
     * @ELEMENT STATE_REFRESH : 下拉刷新
     * @ELEMENT STATE_MORE : 加载更多
     */
    private static final int TYPE_CURRENT_HAS = 0;
    private static final int STATE_REFRESH = 1;
    private static final int STATE_MORE = 2;
    /**
     * Starts as TYPE_CURRENT_HAS and is afterwards only set to STATE_REFRESH or STATE_MORE. So
     * after the first refresh or load-more, every later reply goes to the branch of the last
     * gesture.
     */
    private int state = TYPE_CURRENT_HAS;

    public RecommendView(Context context) {
        this(context, null);
        mContext = context;
    }

    public RecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initView();
    }

    private void initView() {

        // Inflating with this view as root attaches recommend_layout's children directly under
        // this RelativeLayout, which is why findViewById finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.recommend_layout, this);
        refreshLayout = findViewById(R.id.refreshLayout);
        rv = findViewById(R.id.recommend_rv);
        noDataLayout = findViewById(R.id.recommend_no_data);

        //设置 Header
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext)
                .setColorSchemeResources(R.color.video_seek, R.color.video_seek, R.color.video_seek));
        //设置 Footer，刷新完成动画时长为0ms
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext).setDrawableSize(20).setFinishDuration(0));
        refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能(非必须)
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setEnableFooterTranslationContent(true);//是否上拉Footer的时候向上平移列表
        refreshLayout.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的操作
        refreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容

        recommendEntities = new ArrayList<>();
        //监听器
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        //设置滑动监听
        rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    Log.e("onScrollStateChanged", "SCROLL_STATE_IDLE: " + newState);
                }else if(newState==RecyclerView.SCROLL_STATE_DRAGGING){//拖动
                    Log.e("onScrollStateChanged", "SCROLL_STATE_DRAGGING: " + newState);
                }
                if(newState==RecyclerView.SCROLL_STATE_SETTLING){
                    Log.e("onScrollStateChanged", "SCROLL_STATE_SETTLING: " + newState);
                }
            }
        });
        // Called last, so refreshLayout, noDataLayout and the listeners are all set up before a
        // reply can arrive and use them.
        requestRecommend();
    }

    /**
     * @method requestRecommend
     * @desc 请求推荐列表，有数据时按当前状态显示，否则显示无数据或底部视图
     */
    private void requestRecommend() {
        // The body is always empty, so first load, refresh and load-more send identical requests.
        // Only the state field decides how a reply is used.
        HashMap<String, Object> params = new HashMap<>();
        OkHttpHelper.getInstance().post(Constants.API.FOUR_RECOMMEND_NEW, params, new SimpleCallback<BaseEntity<RecommendEntity>>(mContext) {
            @Override
            public void onSuccess(Response response, BaseEntity<RecommendEntity> result) {
                // Expects getData() to be non-null. A null or empty list counts as the end of the
                // data.
                if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                    refreshLayout.setVisibility(VISIBLE);
                    noDataLayout.setVisibility(GONE);
                    showData(result.getData().getList());
                } else {
                    //没有更多数据
                    refreshLayout.setEnableLoadMore(false);
                    if (recommendAdapter != null) {
                        recommendAdapter.setFooterView(mContext, R.layout.footer_layout);
                    } else {
                        noDataLayout.setVisibility(VISIBLE);
                        refreshLayout.setVisibility(GONE);
                    }
                }
            }
            @Override
            public void onError(Response response, int code, Exception e) {
                // Errors are only logged and showData is not reached. The spinners close through
                // the 2000 ms delayed finish set in onRefresh or onLoadMore, and state keeps its
                // value.
                Log.e("onError", "onError: " + code );
                Log.e("onError", "onError: " + e );
            }
        });
    }

    private void requestLike(String uuid, int is_like) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("content_uuid", uuid);
        params.put("status", is_like);
        OkHttpHelper.getInstance().post(Constants.API.FOUR_POST_LIKE, params, new SimpleCallback<BaseEntity<LikeEntity>>(mContext) {
            @Override
            public void onSuccess(Response response, BaseEntity<LikeEntity> result) {
                Log.d("Like", "onSuccess: " + result.getData().getCategory_name());
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    private void showData(List<RecommendEntity.Recommend> entityList) {
        Log.e("STATE_MORE", "state: " + state );
        // Until a reply has built the list (e.g. the first request failed), a refresh or load-more
        // reply builds it like the first load.
        switch (recommendAdapter == null ? TYPE_CURRENT_HAS : state) {
            case TYPE_CURRENT_HAS:
                if (recommendAdapter == null) {
                    //设置列表
                    recommendAdapter = new RecommendAdapter(mContext, entityList);
                    // Two vertical columns. The decoration and animator are attached only here,
                    // because this block runs only while no adapter exists, and each
                    // addItemDecoration call adds another decoration.
                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    rv.setLayoutManager(layoutManager);
                    rv.setAdapter(recommendAdapter);
                    rv.addItemDecoration(new StaggeredDividerItemDecoration(mContext, 0));
                    CustomDefaultItemAnimator itemAnimator = new CustomDefaultItemAnimator();
                    rv.setItemAnimator(itemAnimator);
                    recommendAdapter.setOnItemClickListener(this);

                } else {
                    // Reached when the adapter exists but no refresh or load-more has happened
                    // yet. The rows are cleared and refilled with this reply.
                    recommendAdapter.clearData();
                    recommendAdapter.addData(entityList);
                }
                break;
            case STATE_REFRESH:
                // addData(List) replaces the rows with this reply.
                if (recommendAdapter!=null) {
                    recommendAdapter.addData(entityList);
                }
                // The list jumps back to the first row, and finishRefresh closes the header
                // without waiting for the 2000 ms fallback.
                rv.scrollToPosition(0);
                refreshLayout.finishRefresh();
                break;
            case STATE_MORE:
                //加载完成之后，将新增的数据放入 List 中
                recommendAdapter.addData(recommendAdapter.getDatas().size(), entityList);
                rv.scrollToPosition(recommendAdapter.getDatas().size());
                refreshLayout.finishLoadMore();
                break;
        }
    }


    //---------------------------------  刷新 加载 回调 -----------------------------------------
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The delayed finish closes the footer spinner after 2000 ms even if the request fails. A
        // successful reply also calls finishLoadMore through showData.
        refreshLayout.finishLoadMore(2000);
        // Must be set before the request, so the reply's showData appends rather than replaces.
        state = STATE_MORE;
        requestLayout();
        requestRecommend();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh(2000);
        state = STATE_REFRESH;
        requestLayout();
        if (recommendAdapter!=null) {
            // Removes the end-of-list footer that an earlier empty reply may have added. The next
            // line re-enables the load-more that the same reply turned off.
            recommendAdapter.clearFooterView();
        }
        refreshLayout.setEnableLoadMore(true);
        requestRecommend();
    }

    //立即重新测量并布局，使布局请求在当前视图中生效
    private final Runnable measureAndLayout = () -> {
        // Measures with EXACTLY specs at the view's current size and lays out at its current
        // bounds, running the pass on this view directly instead of waiting for one from the
        // parent.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    };
    @Override
    public void requestLayout() {
        super.requestLayout();
        // Every layout request, including ones that propagate up from child views, also queues
        // this pass. It runs after the current message on the view's queue.
        post(measureAndLayout);
    }

    @Override
    public void onItemClick(View view, int act, int position) {

        // act: 0 点击条目, 1 点赞
        switch (act) {
            case ITEM:
                //是否防止快速点击
                if (!AppUtils.isFastClick()) {
                    return;
                }
                // The item is looked up when the task runs, 100 ms after the tap, not at tap time.
                // Type 1 opens DetailActivity and type 2 opens VideoPlayActivity; any other type
                // does nothing.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //模块：图片/视频详情页
                        if (recommendAdapter.getItem(position).getType() == 1) {
                            Intent intent = new Intent(mContext, DetailActivity.class);
                            intent.putExtra("uuid", recommendAdapter.getItem(position).getUuid());
                            mContext.startActivity(intent);
                        } else if (recommendAdapter.getItem(position).getType() == 2) {
                            Intent intent = new Intent(mContext, VideoPlayActivity.class);
                            intent.putExtra("uuid", recommendAdapter.getItem(position).getUuid());
                            mContext.startActivity(intent);
                        }
                    }
                }, 100);
                break;
            case LIKE:
                if (SharedUserUtils.getInstance().isUserLogin()) {
                    // is_like 1 means liked. Tapping sets it to 2 and lowers the count; otherwise
                    // it is set to 1 and the count rises. For example, "12" becomes "11" on unlike
                    // and "13" on like.
                    if (recommendAdapter.getItem(position).getIs_like() == 1) {
                        recommendAdapter.getItem(position).setIs_like(2);
                        // A count containing 万 cannot be read by parseInt, so only the flag flips.
                        // Any other count must be a plain integer string, or parseInt throws.
                        if (recommendAdapter.getItem(position).getLike_num().indexOf("万") == -1) {
                            int likeNumber = Integer.parseInt(recommendAdapter.getItem(position).getLike_num());
                            recommendAdapter.getItem(position).setLike_num(String.valueOf(likeNumber - 1));
                        } else {
                            Log.e("Like_num", "包含该字符串");
                        }
                        recommendAdapter.notifyItemChanged(position);
                        requestLike(recommendAdapter.getItem(position).getUuid(), 2);
                    } else {
                        recommendAdapter.getItem(position).setIs_like(1);
                        if (recommendAdapter.getItem(position).getLike_num().indexOf("万") == -1) {
                            int likeNumber = Integer.parseInt(recommendAdapter.getItem(position).getLike_num());
                            recommendAdapter.getItem(position).setLike_num(String.valueOf(likeNumber + 1));
                        } else {
                            Log.e("Like_num", "包含该字符串");
                        }
                        recommendAdapter.notifyItemChanged(position);
                        requestLike(recommendAdapter.getItem(position).getUuid(), 1);
                    }
                } else {
                    // Logged-out users get no local change. After 100 ms, MyReactActivity starts
                    // with path set to login.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(mContext, MyReactActivity.class);
                            //路由跳转到登录页
                            intent.putExtra("path", "login");
                            mContext.startActivity(intent);
                        }
                    }, 100);
                }
                break;
            default:
                break;
        }
    }
}
