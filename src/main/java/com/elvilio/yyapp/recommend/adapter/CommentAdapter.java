/*
 * Feeds a RecyclerView with comment rows, with an optional header view before them and an optional
 * footer view after them. getItemCount and getItemViewType put the header at adapter position 0
 * and the footer at the last position. getRealPosition removes the header offset so
 * onBindViewHolder can read mList by list index. Like, avatar, content and more-button taps go to
 * the registered OnItemClickListener with that list index. The list, header and footer are shared
 * state: the methods that change them report the affected rows to the RecyclerView
 * (clearFooterView refreshes the whole set), so the reported rows stay in step with getItemCount.
 */
package com.elvilio.yyapp.recommend.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.elvilio.yyapp.R;
import com.elvilio.yyapp.listener.OnItemClickListener;
import com.elvilio.yyapp.recommend.entity.CommentsEntity;
import com.elvilio.yyapp.utils.imageUtils.ImageUtils;

import java.util.Iterator;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private View mHeaderView;

    private View mFooterView;

    /**
     * The constructor stores the caller's list reference, so the adapter and its caller share one
     * list; clearData and addData change that same object.
     */
    private List<CommentsEntity.CommentEntity> mList;

    /**
     * Optional; every click handler checks it for null before calling, so rows work without a
     * listener.
     */
    protected OnItemClickListener mOnItemClickListener;

    /**
     * Only stored and returned for callers; no other method of this adapter reads it.
     */
    private boolean isNoMoreData = false;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public boolean isNoMoreData() {
        return isNoMoreData;
    }

    public void setNoMoreData(boolean noMoreData) {
        isNoMoreData = noMoreData;
    }

    //正常布局类型
    public static final int TYPE_NORMAL = 0;
    //头布局类型
    public static final int TYPE_HEADER = 1;
    //底部布局类型
    public static final int TYPE_FOOTER = 2;

    public CommentAdapter(Context context, List<CommentsEntity.CommentEntity> list){
        this.mList = list;
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType yields TYPE_HEADER or TYPE_FOOTER only while the matching view is set,
        // so these holders always wrap the single stored view instead of inflating a new one.
        if(mHeaderView != null && viewType == TYPE_HEADER){
            return new HeaderViewHolder(mHeaderView);
        }
        if(mFooterView != null && viewType == TYPE_FOOTER){
            return new FooterViewHolder(mFooterView);
        }

        // Inflating with the parent but without attaching gives the row layout params built for
        // the RecyclerView; the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer are fixed views with nothing to bind, so only normal rows continue.
        if(getItemViewType(position) == TYPE_HEADER){
            return;
        }
        if(getItemViewType(position) == TYPE_FOOTER){
            return;
        }
        // List index, not adapter position: with a header, adapter position 1 is mList index 0.
        final int pos = getRealPosition(holder);
        final CommentsEntity.CommentEntity bean = mList.get(pos);
        if(holder instanceof ViewHolder){
            // The first comment hides its top divider so no line appears above the first row;
            // later rows show it.
            if(pos == 0){
                ((ViewHolder) holder).line.setVisibility(View.GONE);
            }else {
                ((ViewHolder) holder).line.setVisibility(View.VISIBLE);
            }
            ((ViewHolder) holder).tvName.setText(bean.getUsername());
            ((ViewHolder) holder).tvComment.setContent(bean.getContent());
            ((ViewHolder) holder).tvTime.setText(bean.getCtime());
            ((ViewHolder) holder).tvLikeNum.setText(String.valueOf(bean.getLike_num()));
            // Holders are recycled, so both branches set the icon; otherwise a row could keep the
            // liked icon of an earlier comment.
            if(bean.getIs_like() == 1){
                ((ViewHolder) holder).imgLike.setImageResource(R.drawable.res_image_recommend_awesome_selected);
            }else {
                ((ViewHolder) holder).imgLike.setImageResource(R.drawable.res_image_recommend_awesome_default);
            }
            // The reply block is hidden again for comments without a reply, because a recycled row
            // may still show a previous reply.
            if(bean.getIs_reply() == 1){
                ((ViewHolder) holder).llReply.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).tvReplyName.setText("@"+bean.getAnswer_username());
                ((ViewHolder) holder).tvReplyContent.setText(bean.getAnswer_content());
            }else {
                ((ViewHolder) holder).llReply.setVisibility(View.GONE);
            }
            // Loads the avatar as a circle, with the default avatar drawable passed as the
            // fallback image.
            ImageUtils.showCircleImage(mContext,
                    bean.getHead_ico(),
                    R.drawable.res_image_avatar_default,
                    ((ViewHolder) holder).imgHead);

            ((ViewHolder) holder).llLike.setOnClickListener(v->{
                // Listeners are set again on every bind and capture pos at that moment, so each
                // tap reports the list index of the comment currently bound.
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v,OnItemClickListener.LIKE,pos);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            ((ViewHolder) holder).imgHead.setOnClickListener(v->{
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v,OnItemClickListener.HEAD_IMG,pos);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            ((ViewHolder) holder).tvCommentRelative.setOnClickListener(v->{
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v,OnItemClickListener.CONTENT,pos);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            ((ViewHolder) holder).imgMore.setOnClickListener(v->{
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v,OnItemClickListener.MORE,pos);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    @Override
    public int getItemCount() {
        // The header and footer are counted even when mList is empty: header, no comments and a
        // footer give 2 rows.
        int count = mList.size();
        if(mHeaderView != null){
            count++;
        }
        if(mFooterView != null){
            count++;
        }
        return count;
    }

    public List<CommentsEntity.CommentEntity> getDatas() {
        return mList;
    }

    public CommentsEntity.CommentEntity getItem(int position) {
        // Takes a list index, not an adapter position; an index at or past the end yields null
        // instead of an exception.
        if (position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    public void clearData() {
        if(mList != null && mList.size() > 0){
            for(Iterator<CommentsEntity.CommentEntity> ite = mList.iterator(); ite.hasNext(); ){
                CommentsEntity.CommentEntity value = ite.next();

                // Each element is the current head of the list when it is reached, so the removal
                // for every element is reported at list index 0, the row right after the header.
                int position = mList.indexOf(value);

                // Removing through the iterator keeps the loop going; a plain mList.remove inside
                // this loop would make the next ite.next() throw ConcurrentModificationException.
                ite.remove();

                // One notification per comment, shifted by one when a header occupies position 0.
                // The header and footer stay, since getItemCount still counts them.
                notifyItemRemoved(mHeaderView == null ? position : position + 1);
            }
        }
    }

    public void addData(List<CommentsEntity.CommentEntity> orderList) {
        // Delegates to the two-argument form, so new comments are appended after the existing
        // ones.
        addData(0,orderList);
    }

    /**
     * Items are always appended to the end of mList and reported as inserted after the old last
     * item (and the header); the position argument is not used for that.
     */
    public void addData(int position, List<CommentsEntity.CommentEntity> commonList) {
        if (commonList != null && commonList.size() > 0) {
            if (commonList != null && commonList.size() > 0){
                // The old size marks where the new rows begin. With a header, 10 comments and 5
                // new ones, rows 11 to 15 are reported as inserted.
                int start = mList.size();
                mList.addAll(commonList);
                notifyItemRangeInserted((mHeaderView == null ? 0 : 1) + start, commonList.size());
            }else {
                commonList.clear();
            }
        }
    }

    /**
     * Looks up every child view once per inflated row, so binding only sets values on the cached
     * views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView imgHead;
        private ImageView imgLike;
        private ImageView imgMore;
        private TextView tvName;
        private TextView tvReplyName;
        private TextView tvReplyContent;
        private TextView tvTime;
        private TextView tvLikeNum;
        private ExpandableTextView tvComment;
        private LinearLayout llLike;
        private LinearLayout llReply;
        private RelativeLayout tvCommentRelative;
        private View line;

        public ViewHolder(View itemView) {
            super(itemView);
            imgHead = itemView.findViewById(R.id.item_comment_head_img);
            imgLike = itemView.findViewById(R.id.item_comment_like_iv);
            imgMore = itemView.findViewById(R.id.item_comment_btn_more);
            tvName = itemView.findViewById(R.id.item_comment_name);
            tvCommentRelative = itemView.findViewById(R.id.item_comment_comment_content);
            tvComment = itemView.findViewById(R.id.item_comment_comment_content_tv);
            tvLikeNum = itemView.findViewById(R.id.item_comment_like_num);
            tvReplyName = itemView.findViewById(R.id.item_comment_reply_name);
            tvReplyContent = itemView.findViewById(R.id.item_comment_reply_comment_content);
            tvTime = itemView.findViewById(R.id.item_comment_time);
            llLike = itemView.findViewById(R.id.item_comment_like_ll);
            llReply = itemView.findViewById(R.id.item_comment_reply);
            line = itemView.findViewById(R.id.item_comment_top_line);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder{

        public HeaderViewHolder(View itemView) {
            super(itemView);

        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder{

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, 3 comments and a footer, getItemCount is 5: position 0 is the header, 1
        // to 3 are comments and 4 is the footer.
        if (mHeaderView != null && position == 0){
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount()-1){
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    /**
     * 返回相对于itemView位置
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        // Adapter position 3 with a header maps to mList index 2; without a header the position is
        // the index.
        int position = holder.getPosition();
        return mHeaderView == null ? position : position-1;
    }

    /**
     * 设置HeaderView
     */
    public void setHeaderView(View headerView) {
        // The previous view decides whether the row is reported as inserted, removed or changed.
        View old = mHeaderView;
        mHeaderView = headerView;
        notifyExtraRow(old, headerView, 0);
    }

    public void setHeaderView(Context context, @LayoutRes int headerRes) {
        if(context == null && headerRes < 0) {
            return;
        }
        // Inflating with a null root drops the root layout params from the XML; the RecyclerView
        // supplies its own when the view is attached.
        View headerView = LayoutInflater.from(context).inflate(headerRes, null);
        View old = mHeaderView;
        mHeaderView = headerView;
        notifyExtraRow(old, headerView, 0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**新增一个Footer布局**/
    public void setFooterView(View footerView) {
        View old = mFooterView;
        mFooterView = footerView;
        // The footer row follows the header and the items. With 5 comments and no header it is
        // reported at 5.
        notifyExtraRow(old, footerView, (mHeaderView == null ? 0 : 1) + mList.size());
    }

    public void setFooterView(Context context, @LayoutRes int footerRes) {
        if(context == null && footerRes < 0) {
            return;
        }
        View footerView = LayoutInflater.from(context).inflate(footerRes, null);
        View old = mFooterView;
        mFooterView = footerView;
        notifyExtraRow(old, footerView, (mHeaderView == null ? 0 : 1) + mList.size());
    }

    /**
     * Reports the header or footer row at position going from old to now: inserted, removed or
     * replaced.
     */
    private void notifyExtraRow(View old, View now, int position) {
        // When both views are null there was no row and still is none, so nothing is reported.
        if (old == null && now != null) {
            notifyItemInserted(position);
        } else if (old != null && now == null) {
            notifyItemRemoved(position);
        } else if (old != null) {
            notifyItemChanged(position);
        }
    }

    public void clearFooterView() {
        if (mFooterView != null){
            mFooterView = null;
        }
        // Refreshes every row instead of reporting a single removal, so all visible rows are
        // rebound.
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return mFooterView;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Uses the layout position, the row's place in the current layout, to tell whether this
        // holder is the footer.
        int position = holder.getLayoutPosition();
        if(getItemViewType(position) == TYPE_FOOTER){
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Widens the footer to the full width of the list, whatever width its own layout
            // params carried.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.itemView.setLayoutParams(layoutParams);
        }
    }
}
