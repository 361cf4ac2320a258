/*
 * Shows a list of strings as RecyclerView rows built from the item_comment layout, with an
 * optional header view at position 0 and an optional footer view at the last position.
 * getItemCount adds one row for each extra view that is set, and getItemViewType maps a position
 * to header, footer or normal from the same two fields. onBindViewHolder skips the extra rows,
 * turns the adapter position into a list index by subtracting the header, sets the name text and
 * wires four click targets to the listener with a kind constant. The header and footer setters
 * report each change to RecyclerView through notifyExtraRow.
 */
package com.elvilio.yyapp.recommend.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.elvilio.yyapp.R;
import com.elvilio.yyapp.listener.OnItemClickListener;

import java.util.List;

/**
 * 评论列表 适配器（支持头部和底部布局）
 */
public class RecommendDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 数据 集合
     */
    private List<String> mStrings;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * When set, this view takes adapter position 0 and pushes every list index one position later.
     */
    private View mHeaderView;
    /**
     * When set, this view takes the last adapter position, after the header and all list rows.
     */
    private View mFooterView;
    /**
     * May be null; every click handler checks it before calling.
     */
    protected OnItemClickListener mOnItemClickListener;
    /**
     * getItemViewType returns the header and footer types only while the matching view is set, so
     * onCreateViewHolder can rely on them.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * The list is kept by reference, so getItemCount and binding read its current contents.
     */
    public RecommendDetailAdapter(Context context, List<String> strings) {
        mStrings = strings;
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The header holder wraps the stored view itself rather than an inflated copy.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new HeaderViewHolder(mHeaderView);
        }

        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new FooterViewHolder(mFooterView);
        }

        // Every other type inflates a normal row; the parent is passed only for layout params, and
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_comment, viewGroup, false);
        return new ViewHolder(itemView);
    }


    /**
     * 管理子布局控件
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder, so rebinding a recycled holder needs no further
         * findViewById calls.
         */
        private ImageView imgHead, imgLike, imgMore;
        private TextView tvName;
        //评论内容
        private View tvComment;
        private TextView tvLikeNum;
        //回复谁
        private TextView tvReplyName;
        private TextView tvReplyContent;
        private TextView tvTime;
        private LinearLayout llLike, llReply;
        public ViewHolder(View view) {
            super(view);
            imgHead = view.findViewById(R.id.item_comment_head_img);
            imgLike = view.findViewById(R.id.item_comment_like_iv);
            imgMore = view.findViewById(R.id.item_comment_btn_more);
            tvName = view.findViewById(R.id.item_comment_name);
            tvComment = view.findViewById(R.id.item_comment_comment_content);
            tvLikeNum = view.findViewById(R.id.item_comment_like_num);
            tvReplyName = view.findViewById(R.id.item_comment_reply_name);
            tvReplyContent = view.findViewById(R.id.item_comment_reply_comment_content);
            tvTime = view.findViewById(R.id.item_comment_time);
            llLike = view.findViewById(R.id.item_comment_like_ll);
            llReply = view.findViewById(R.id.item_comment_reply);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        //判断当前Item是否处于HEADER
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }//判断当前Item是否处于FOOTER
        else if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        // With a header, adapter position 3 becomes list index 2; without one, the position is
        // used as is.
        int pos = getRealPosition(viewHolder);
        if (viewHolder instanceof ViewHolder) {
            // pos lies between 0 and size-1 because the header and footer positions returned
            // above.
            final String data = mStrings.get(pos);
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.tvName.setText(data);
            // Each bind replaces the listeners of a recycled holder, so the captured pos is always
            // the one from the latest bind.
            holder.llLike.setOnClickListener(v -> {
                //1 代表点赞事件
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, OnItemClickListener.LIKE, pos);
                }
                // The analytics call runs whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            holder.imgHead.setOnClickListener(v -> {
                //2 代表头像事件
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, OnItemClickListener.HEAD_IMG, pos);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            holder.tvComment.setOnClickListener(v -> {
                //3 代表评论内容事件
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, OnItemClickListener.CONTENT, pos);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            holder.imgMore.setOnClickListener(v -> {
                //4 代表更多按钮事件
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, OnItemClickListener.MORE, pos);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    @Override
    public int getItemCount() {
        // With five strings, a header and a footer, the count is 7.
        int count = mStrings.size();
        if (mHeaderView != null) {
            count++;
        }
        if (mFooterView != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is tested first, so with an empty list and both views set, the count is 2:
        // position 0 is the header and position 1 is the footer.
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        // The footer check runs only after the header check fails, so a lone footer over an empty
        // list is position 0.
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getPosition();
        // A header at 0 makes adapter position 1 the first list index, 0.
        return mHeaderView == null ? position : position - 1;
    }

    public void setHeaderView(View headerView) {
        View old = mHeaderView;
        mHeaderView = headerView;
        // A new header is reported as inserted at row 0, which shifts every data row down by one;
        // a replaced one as changed and a cleared one as removed.
        notifyExtraRow(old, headerView, 0);
    }

    /**
     * Returns without changes for a null context or a negative id. Inflating with a null parent
     * leaves the root's layout_ attributes without parent params.
     */
    public void setHeaderView(Context context, int headerLayoutResId) {
        if (context == null || headerLayoutResId < 0) {
            return;
        }
        View old = mHeaderView;
        mHeaderView = LayoutInflater.from(context).inflate(headerLayoutResId, null);
        notifyExtraRow(old, mHeaderView, 0);
    }


    public View getHeaderView() {
        return mHeaderView;
    }

    public void setFooterView(View footerView) {
        View old = mFooterView;
        mFooterView = footerView;
        // The footer row always follows the header and the data rows.
        notifyExtraRow(old, footerView, (mHeaderView == null ? 0 : 1) + mStrings.size());
    }

    public void setFooterView(Context context, int footerLayoutResId) {
        if (context == null || footerLayoutResId < 0) {
            return;
        }
        View old = mFooterView;
        mFooterView = LayoutInflater.from(context).inflate(footerLayoutResId, null);
        notifyExtraRow(old, mFooterView, (mHeaderView == null ? 0 : 1) + mStrings.size());
    }

    /**
     * Reports the header or footer row at position going from old to now: inserted, removed or
     * replaced.
     */
    private void notifyExtraRow(View old, View now, int position) {
        // Four cases: unset to set inserts, set to unset removes, set to set changes, and unset to
        // unset reports nothing.
        if (old == null && now != null) {
            notifyItemInserted(position);
        } else if (old != null && now == null) {
            notifyItemRemoved(position);
        } else if (old != null) {
            notifyItemChanged(position);
        }
    }

    /**
     * Unlike setFooterView(null), which reports one removed row, this redraws the whole list.
     */
    public void clearFooterView() {
        if (mFooterView != null) {
            mFooterView = null;
        }
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return mFooterView;
    }
}
