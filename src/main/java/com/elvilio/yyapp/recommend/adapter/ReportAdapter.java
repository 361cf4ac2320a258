/*
 * Shows report options as a single-choice list of RadioButtons. mPosition holds the chosen index
 * and isFirst keeps every button unchecked until the first click. A click stores the index, tells
 * the listener with the ITEM kind and rebinds all rows, so only the chosen button stays checked.
 */
package com.elvilio.yyapp.recommend.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.elvilio.yyapp.R;
import com.elvilio.yyapp.listener.OnItemClickListener;

import java.util.List;

/**
 * 举报选项列表 适配器（单选）
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {
    /**
     * 举报选项 集合
     */
    private List<String> strs;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * May be null; the click handler checks it.
     */
    protected OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Starts at 0, but while isFirst is true no row is shown checked, so this default never
     * appears as a selection.
     */
    private int mPosition = 0;
    private  boolean isFirst = true;
    public ReportAdapter(Context context, List<String> strings) {
        mContext = context;
        strs = strings;
        isFirst = true;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed only for layout params, and RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_repport_list, viewGroup, false);
        return new ViewHolder(itemView);
    }


    /**
     * 管理子布局控件
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RadioButton cb;
        public ViewHolder(View view) {
            super(view);
            cb = view.findViewById(R.id.item_report_content);

        }
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        viewHolder.cb.setText(strs.get(position));

        // After a click on row 2, mPosition is 2 and isFirst is false, so row 2 binds checked and
        // every other row binds unchecked. Setting false explicitly clears a recycled button's old
        // state.
        if (!isFirst) {
            if (mPosition == position) {
                viewHolder.cb.setChecked(true);
            } else {
                viewHolder.cb.setChecked(false);
            }
        } else {
            viewHolder.cb.setChecked(false);
        }

        //RadioButton每次点击
        viewHolder.cb.setOnClickListener(v -> {
            // The captured position is the one from this bind, which becomes the chosen index.
            mPosition = position;
            isFirst = false;
            if (mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(v,OnItemClickListener.ITEM,position);
            }
            // Rebinding every row clears the button that was checked before.
            notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }


    /**
     * 条目个数
     */
    @Override
    public int getItemCount() {
        return strs.size();
    }
    /**
     * 获取条目数据
     */
    public String getItem(int pos) {
        // Indices at or past the end return null instead of reaching the list.
        if (pos >= strs.size()) {
            return null;
        }
        return strs.get(pos);
    }

}
