/*
 * Small anchored menu for a post or comment that offers report to everyone, and delete as well
 * when the viewer is the author. Each choice dismisses this menu and opens DeletePopup or
 * ReportPopup, passing on the ids and type given to the constructor.
 */
package com.elvilio.yyapp.popup;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvilio.yyapp.R;

import razerdp.basepopup.BasePopupWindow;

/**
 *
 * “更多”弹窗
 */


public class MorePopup extends BasePopupWindow implements View.OnClickListener {

    private Context mContext;
    private TextView btnDel, btnReport;
    private LinearLayout ll;//弹窗背景
    private View line;

    /**
     * 1 marks the viewer's own content; any other value, including 0, hides delete.
     */
    private int isSelf = 0;
    private String uuid = "";//评论UUID/文章uuid
    private String mg_uuid = "";//文章uuid
    private String type;

    public MorePopup(Context context, int isSelf, String uuid, String mg_uuid, String type) {
        super(context);
        setContentView(onCreateContentView());

        this.mContext = context;
        this.isSelf = isSelf;
        this.uuid = uuid;
        this.mg_uuid = mg_uuid;
        this.type = type;

        initView(context);
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_more_comment);
    }

    private void initView(Context context) {
        //设置背景色
        setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

        //设置偏移
        setOffsetY(30);

        //初始化控件
        btnDel = findViewById(R.id.popup_more_delete);
        btnReport = findViewById(R.id.popup_more_report);
        ll = findViewById(R.id.popup_more_ll);
        line = findViewById(R.id.popup_more_line);

        btnDel.setOnClickListener(this);
        btnReport.setOnClickListener(this);

        //根据是否自己发的内容选择弹窗内容：自己的显示删除和举报，别人的只显示举报
        if (isSelf == 1) {
            // The two-row layout with the divider gets a vertical offset of 180, against 115 for
            // the single report row.
            setOffsetY(180);
            ll.setBackgroundResource(R.drawable.more_double_popup_bg);
            line.setVisibility(View.VISIBLE);
            btnDel.setVisibility(View.VISIBLE);
        } else {
            setOffsetY(115);
            ll.setBackgroundResource(R.drawable.more_single_popup_bg);
            line.setVisibility(View.GONE);
            btnDel.setVisibility(View.GONE);
        }
    }


    @Override
    public void onAnchorBottom() {
        super.onAnchorBottom();
        Log.e("onAnchorBottom", "onAnchorBottom: ");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_more_delete:
                //删除弹窗
                dismiss();
                // The delete dialog receives uuid and type; mg_uuid is not passed to it.
                new DeletePopup(mContext, uuid, type).showPopupWindow();
                break;
            case R.id.popup_more_report:
                //举报弹窗
                dismiss();
                // uuid and mg_uuid are passed on in this order, by position.
                new ReportPopup(mContext, uuid, mg_uuid).showPopupWindow();
                break;
            default:
                break;
        }
    }
}
