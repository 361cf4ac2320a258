/*
 * Bottom sheet that fetches report reasons, shows them in a three-column grid and submits the
 * chosen one. Construction starts requestReport at once. When the list arrives, showReport builds
 * the adapter, and an item tap enables commit and binds it to that item's position. Commit
 * dismisses the sheet and posts the reason text with the two ids. Outside taps are disabled, so
 * only the close and commit buttons close it.
 */
package com.elvilio.yyapp.popup;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvilio.yyapp.R;
import com.elvilio.yyapp.listener.OnItemClickListener;
import com.elvilio.yyapp.recommend.adapter.ReportAdapter;
import com.elvilio.yyapp.recommend.entity.ReportEntity;
import com.elvilio.yyapp.utils.BaseEntity;
import com.elvilio.yyapp.utils.http.Constants;
import com.elvilio.yyapp.utils.http.OkHttpHelper;
import com.elvilio.yyapp.utils.http.SimpleCallback;
import com.elvilio.yyapp.utils.toastUtils.ToastUtils;

import java.util.HashMap;

import okhttp3.Response;

import razerdp.basepopup.BasePopupWindow;

/**
 * 举报弹窗
 */


public class ReportPopup extends BasePopupWindow implements View.OnClickListener {

    private Context mContext;

    private ImageView btnClose;
    private TextView btnCommit;

    private RecyclerView rv;

    private String mg_uuid = "";//文章uuid
    private String comments_uuid = "";//评论id

    private ReportAdapter reportAdapter;

    public ReportPopup(Context context, String mg_uuid, String comments_uuid) {
        super(context);
        setContentView(onCreateContentView());
        this.mContext = context;
        this.mg_uuid = mg_uuid;
        this.comments_uuid = comments_uuid;
        initView(context);
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_report);
    }

    private void initView(Context context) {
        setOutSideDismiss(false);
        //设置弹窗从底部出现
        setPopupGravity(Gravity.BOTTOM);

        btnClose = findViewById(R.id.popup_report_close);
        btnCommit = findViewById(R.id.popup_report_commit);
        rv = findViewById(R.id.popup_report_rv);

        //默认提交按钮不可点击
        btnCommit.setEnabled(false);

        btnClose.setOnClickListener(this);

        //请求内容数据
        requestReport();
    }

    /**
     * The list request sends an empty form. On failure onError does nothing, which leaves the grid
     * empty.
     */
    private void requestReport() {
        HashMap<String, Object> map = new HashMap<>();

        OkHttpHelper.getInstance().post(Constants.API.FOUR_REPORT_LIST,
                map, new SimpleCallback<BaseEntity<ReportEntity>>(mContext) {
                    @Override
                    public void onSuccess(Response response, BaseEntity<ReportEntity> baseEntity) {
                        showReport(baseEntity.getData());
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }

    private void requestContentReport(String content) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("mg_uuid", comments_uuid);//文章uuid
        map.put("comments_uuid", mg_uuid);//评论id

        OkHttpHelper.getInstance().post(Constants.API.FOUR_CONTENT_REPORT,
                map, new SimpleCallback<BaseEntity>(mContext) {
                    @Override
                    public void onSuccess(Response response, BaseEntity baseEntity) {
                        // As with the list request, any onSuccess delivery is treated as accepted,
                        // and failures stay silent.
                        ToastUtils.showShort(mContext, "举报成功");
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }

    /**
     * 渲染数据
     */
    private void showReport(ReportEntity data) {
        // data.getList() is called without a check, so a reply whose data is null throws
        // NullPointerException here.
        reportAdapter = new ReportAdapter(mContext, data.getList());
        rv.setAdapter(reportAdapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        rv.setLayoutManager(gridLayoutManager);

        //禁用动画
        rv.setItemAnimator(null);

        // Every tap replaces commit's click listener, so the last tapped position is the one
        // submitted. For example, tapping rows 1 then 4 sends getItem(4).
        reportAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int id, int position) {
                //先改背景
                btnCommit.setEnabled(true);
                btnCommit.setTextColor(0xffffffff);
                btnCommit.setBackgroundResource(R.drawable.shape_btn_red_bg);

                btnCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //提交举报
                        dismiss();
                        // getItem returns the reason text, which is sent as the content field.
                        requestContentReport(reportAdapter.getItem(position));
                    }
                });

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.popup_report_close) {
            dismiss();
        }
    }
}
