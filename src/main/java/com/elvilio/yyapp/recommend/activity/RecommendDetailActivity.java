/*
 * Builds a detail screen with an auto-playing banner of three fixed image URLs, a RecyclerView of
 * eleven generated comment strings, and a title bar. onCreate runs initView and then showBanner,
 * which ends by calling showComment, so every view and the list's layout manager exist before
 * anything uses them. The PanelLayout callbacks turn scrolling of the ScrollLayout and of the
 * list's layout manager on or off together, and both are on only while the panel is expanded.
 * onStart and onStop start and stop the banner's autoplay.
 */
package com.elvilio.yyapp.recommend.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaeger.library.StatusBarUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.elvilio.yyapp.listener.OnItemClickListener;
import com.elvilio.yyapp.R;
import com.elvilio.yyapp.panel.PanelLayout;
import com.elvilio.yyapp.panel.ScrollLayout;
import com.elvilio.yyapp.panel.ScrollLinearLayoutManager;
import com.elvilio.yyapp.recommend.adapter.RecommendDetailAdapter;
import com.elvilio.yyapp.utils.imageUtils.GlideImageLoader;
import com.elvilio.yyapp.utils.immersionutils.ImmersionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on its share button and for the panel's slide and state changes.
 */
public class RecommendDetailActivity extends Activity implements View.OnClickListener, PanelLayout.PanelSlideListener {

    private View layout;
    private View fakeView;
    private AppBarLayout applayout;
    private Banner banner;
    private ImageView btnShare;
    private RecyclerView rv;
    private ScrollLayout scrollLayout;
    private RelativeLayout top;
    private PanelLayout panelLayout;
    private NestedScrollView nestedScroll;
    private RecommendDetailAdapter detailAdapter;
    /**
     * Created in showComment; the panel callbacks switch its vertical scrolling on and off, so
     * they depend on showComment having run.
     */
    private ScrollLinearLayoutManager scrollLinearLayoutManager;
    private List<String> mStrings;
    private LinearLayout recommend_detail_s_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_details);
        // 修改状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary));
        // 透明状态栏
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        // initView must run first, because showBanner and showComment use the banner and rv it
        // looks up.
        initView();
        showBanner();
    }

    private void initView() {
        banner = findViewById(R.id.recommend_detail_banner);
        btnShare = findViewById(R.id.recommend_detail_btn_share);
        btnShare.setOnClickListener(this);
        rv = findViewById(R.id.recommend_detail_rv);
        panelLayout = findViewById(R.id.panelLayout);
        panelLayout.setPanelSlideListener(this);
        scrollLayout = findViewById(R.id.scrollLayout);
        top = findViewById(R.id.top);
        // 标题栏即 setVisibleTitle / getOneTitleHeight 所移动、测量的 layout
        layout = top;
        fakeView = findViewById(R.id.title_bar_fakeview);

        // Both listeners passed to the title bar call finish, so either of its buttons closes the
        // screen.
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

    private void showBanner() {
        List images = new ArrayList();
        images.add("http://ww4.sinaimg.cn/large/006uZZy8jw1faic2e7vsaj30ci08cglz.jpg");
        images.add("http://ww4.sinaimg.cn/large/006uZZy8jw1faic2b16zuj30ci08cwf4.jpg");
        images.add("http://ww4.sinaimg.cn/large/006uZZy8jw1faic21363tj30ci08ct96.jpg");
        // The banner is fully configured before start(); with autoplay on and a 1500 ms delay it
        // cycles through the three images.
        banner.setBannerStyle(2);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(1500);
        banner.setIndicatorGravity(7);
        banner.start();
        showComment();
    }

    private void showComment() {

        // The loop bound is inclusive, so this makes eleven items, "velpro 0" through "velpro 10".
        mStrings = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            mStrings.add("velpro " + i);
        }

        detailAdapter = new RecommendDetailAdapter(this, mStrings);
        rv.setAdapter(detailAdapter);
        // The layout manager is kept in a field so the panel callbacks can switch its vertical
        // scrolling on and off.
        scrollLinearLayoutManager = new ScrollLinearLayoutManager(this);
        rv.setLayoutManager(scrollLinearLayoutManager);
        // With no item animator, list changes appear without the default change animations.
        rv.setItemAnimator(null);

        // Each of the four click types only writes a log line, and types outside these cases do
        // nothing.
        detailAdapter.setOnItemClickListener((view, type, position) -> {
            switch (type) {
                case OnItemClickListener.LIKE:
                    Log.e("hahaha", "showComment: " + type + "---position:" + position);
                    break;
                case OnItemClickListener.HEAD_IMG:
                    Log.e("hahaha", "showComment: " + type + "---position:" + position);
                    break;
                case OnItemClickListener.CONTENT:
                    Log.e("hahaha", "showComment: " + type + "---position:" + position);
                    break;
                case OnItemClickListener.MORE:
                    Log.e("hahaha", "MORE: " + type + "---position:" + position);
                    break;
            }
        });
    }

    /**
     * Measures the title bar with unspecified specs and then animates it up by offset pixels, so
     * offset 48 gives translationY -48 and 0 moves it back. AccelerateInterpolator with factor 0
     * computes t to the power 0, which is 1, so the view takes its end position at once.
     */
    public void setVisibleTitle(int offset) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        layout.measure(w, h);
        int height = layout.getMeasuredHeight();
        int width = layout.getMeasuredWidth();

        layout.animate()
                .translationY(-offset)
                .setInterpolator(new AccelerateInterpolator(0));
    }

    /**
     * Returns the bar's natural height: measuring with unspecified width and height lets it take
     * the size its content asks for, whatever its parent's current constraints are.
     */
    public int getOneTitleHeight() {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        layout.measure(w, h);
        int height = layout.getMeasuredHeight();
        return height;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onStateChanged(View panel, PanelLayout.State previousState, PanelLayout.State newState) {

        // Only EXPANDED turns scrolling on. Every other state turns off both the outer
        // ScrollLayout and the list.
        if (newState == PanelLayout.State.EXPANDED) {
            scrollLayout.setCanScroll(true);
            scrollLinearLayoutManager.setmCanVerticalScroll(true);
        } else {
            scrollLayout.setCanScroll(false);
            scrollLinearLayoutManager.setmCanVerticalScroll(false);
        }

    }

    @Override
    public void onMainSlide(float slideOffset) {

        // When the main content slides back to offset 0, both scrollers are locked again. Other
        // offsets leave the current setting as it is.
        if (slideOffset == 0) {
            scrollLayout.setCanScroll(false);
            scrollLinearLayoutManager.setmCanVerticalScroll(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 开始轮播
        banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 结束轮播
        banner.stopAutoPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
