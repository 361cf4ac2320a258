/*
 * Feeds a RecyclerView with recommendation cards for image and video posts, framed by an optional
 * header view and footer view. getItemCount reports zero rows while the list is empty, so the
 * header and footer appear only with at least one card. The notify calls in notifyExtraRow,
 * clearData and addData are shaped around that rule. getItemViewType and getRealPosition map
 * adapter positions to header, footer or list index. onBindViewHolder fills a card and forwards
 * card and like taps to the OnItemClickListener. When attached, the footer gets full span so it
 * stretches across every column of a staggered grid.
 */
package com.elvilio.yyapp.recommend.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.elvilio.yyapp.R;
import com.elvilio.yyapp.listener.OnItemClickListener;
import com.elvilio.yyapp.recommend.entity.RecommendEntity;
import com.elvilio.yyapp.utils.appUtils.ScreenUtils;
import com.elvilio.yyapp.utils.imageUtils.ImageUtils;
import com.elvilio.yyapp.view.RoundImageView;

import java.util.Iterator;
import java.util.List;

/**
 * @Description: 推荐Adapter
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller: the constructor stores the given reference, and clearData and
     * addData change that same list.
     */
    private List<RecommendEntity.Recommend> mList;

    private Context mContext;

    private View mHeaderView;

    private View mFooterView;

    /**
     * Optional; each click handler checks it for null first.
     */
    protected OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    //正常布局类型
    public static final int TYPE_NORMAL = 0;
    //头布局类型
    public static final int TYPE_HEADER = 1;
    //底部布局类型
    public static final int TYPE_FOOTER = 2;

    public RecommendAdapter(Context context, List<RecommendEntity.Recommend> list) {
        this.mList = list;
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These holders wrap the one stored header or footer view; getItemViewType returns those
        // types only while the view is set.
        if(mHeaderView != null && viewType == TYPE_HEADER){
            return new HeaderViewHolder(mHeaderView);
        }
        if(mFooterView != null && viewType == TYPE_FOOTER){
            return new FooterViewHolder(mFooterView);
        }
        // Inflated against the parent without attaching, so the card gets layout params made for
        // this RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer carry no data, so only cards are bound.
        if(getItemViewType(position) == TYPE_HEADER){
            return;
        }
        if(getItemViewType(position) == TYPE_FOOTER){
            return;
        }
        // Removes the header offset: with a header, adapter position 1 is mList index 0.
        final int pos = getRealPosition(holder);
        final RecommendEntity.Recommend bean = mList.get(pos);
        if(holder instanceof ViewHolder){
            ((ViewHolder) holder).tvName.setText(bean.getUsername());
            ((ViewHolder) holder).tvTitle.setText(bean.getTitle());
            ((ViewHolder) holder).tvLike.setText(String.valueOf(bean.getLike_num()));
            // Type 1 takes the cover from getImg; every other type takes it from getVideo_img.
            if(bean.getType() == 1){
                ImageUtils.showRoundImage(mContext,
                        bean.getImg(),
                        ((ViewHolder) holder).imgCover,
                        ScreenUtils.dp2px(5),
                        ScreenUtils.dp2px(5));
            }else {
                ImageUtils.showRoundImage(mContext,
                        bean.getVideo_img(),
                        ((ViewHolder) holder).imgCover,
                        ScreenUtils.dp2px(5),
                        ScreenUtils.dp2px(5));
            }
            // The avatar is drawn as a circle, with the default avatar drawable as the fallback.
            ImageUtils.showCircleImage(mContext,
                    bean.getHead_ico(),
                    R.drawable.res_image_avatar_default,
                    ((ViewHolder) holder).imgHead);
            // Type 1 hides the video icon and type 2 shows it; any other type leaves the icon as
            // the recycled card had it.
            switch (bean.getType()){
                case 1:
                    ((ViewHolder) holder).imgVideo.setVisibility(View.GONE);
                    break;
                case 2:
                    ((ViewHolder) holder).imgVideo.setVisibility(View.VISIBLE);
                    break;
            }
            // Both branches set the icon so a recycled card never keeps the like state of an
            // earlier item.
            if(bean.getIs_like() == 1){
                ((ViewHolder) holder).imgLike.setImageResource(R.drawable.res_image_recommend_awesome_selected);
            }else {
                ((ViewHolder) holder).imgLike.setImageResource(R.drawable.res_image_recommend_awesome_default);
            }

            ((ViewHolder) holder).itemView.setOnClickListener(v->{
                // The listeners report the adapter position given to this bind, which counts the
                // header row. With a header, the first card reports 1, not the list index 0 used
                // by getItem.
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v,OnItemClickListener.ITEM,position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            ((ViewHolder) holder).llLike.setOnClickListener(v->{
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v,OnItemClickListener.LIKE,position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0, hiding the header and footer as well. Two cards with both
        // views set give 4.
        if(mList != null && mList.size() > 0){
            int count = mList.size();
            if(mHeaderView != null){
                count++;
            }
            if(mFooterView != null){
                count++;
            }
            return count;
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, 2 cards and a footer there are 4 rows: 0 is the header, 1 and 2 are cards
        // and 3 is the footer.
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
        // Adapter position 2 with a header is mList index 1.
        int position = holder.getPosition();
        return mHeaderView == null ? position : position-1;
    }

    /**
     * Caches the card's child views once so each bind only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView imgHead;
        private ImageView imgLike;
        private ImageView imgVideo;
        private RoundImageView imgCover;
        private TextView tvTitle;
        private TextView tvName;
        private TextView tvLike;
        private LinearLayout llLike;
        public ViewHolder(View itemView) {
            super(itemView);
            imgCover = itemView.findViewById(R.id.item_recommend_img);
            imgHead = itemView.findViewById(R.id.item_recommend_head);
            imgLike = itemView.findViewById(R.id.item_recommend_like_iv);
            tvTitle = itemView.findViewById(R.id.item_recommend_title);
            tvName = itemView.findViewById(R.id.item_recommend_name);
            tvLike = itemView.findViewById(R.id.item_recommend_like_tv);
            imgVideo = itemView.findViewById(R.id.item_recommend_video_icon);
            llLike = itemView.findViewById(R.id.item_recommend_like_ll);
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

    /**
     * 设置HeaderView
     */
    public void setHeaderView(View headerView) {
        // The previous view decides which change notifyExtraRow reports.
        View old = mHeaderView;
        mHeaderView = headerView;
        notifyExtraRow(old, headerView, 0);
    }

    public void setHeaderView(Context context, @LayoutRes int headerRes) {
        if(context == null && headerRes < 0) {
            return;
        }
        // A null root means the header's XML root layout params are not applied; the RecyclerView
        // supplies params when the view is attached.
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
        // The footer row always follows the header and the items.
        notifyExtraRow(old, footerView, (mHeaderView == null ? 0 : 1) + mList.size());
    }

    public void setFooterView(Context context, @LayoutRes int footerRes) {
        if(context == null && footerRes < 0) {
            return;
        }
        View footerView = LayoutInflater.from(context).inflate(footerRes, null);
        View old = mFooterView;
        mFooterView = footerView;
        // With a header and 6 cards the footer row is position 7.
        notifyExtraRow(old, footerView, (mHeaderView == null ? 0 : 1) + mList.size());
    }

    /**
     * Reports the header or footer row at position going from old to now: inserted, removed or
     * replaced. Nothing is reported while the list is empty, as neither row is shown then.
     */
    private void notifyExtraRow(View old, View now, int position) {
        if (mList == null || mList.isEmpty()) {
            return;
        }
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
        // Rebinds every row rather than reporting a single removal.
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return mFooterView;
    }

    public List<RecommendEntity.Recommend> getDatas() {
        return mList;
    }

    /**
     * Expects a list index; an index at or past the end returns null.
     */
    public RecommendEntity.Recommend getItem(int position) {
        if (position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    public void clearData() {
        if(mList != null && mList.size() > 0){
            for(Iterator<RecommendEntity.Recommend> ite = mList.iterator(); ite.hasNext(); ){
                RecommendEntity.Recommend value = ite.next();
                // Each element is the head of the remaining list, so every removal is reported at
                // list index 0, the row right after the header.
                int position = mList.indexOf(value);
                // Iterator removal is needed here; removing through mList inside the loop would
                // make the next ite.next() throw ConcurrentModificationException.
                ite.remove();
                // The header shifts each card down by one, so the row removed is 1 when a header
                // is set.
                notifyItemRemoved(mHeaderView == null ? position : position + 1);
            }
            // With no items left the header and footer are not shown either (see getItemCount).
            int extra = (mHeaderView == null ? 0 : 1) + (mFooterView == null ? 0 : 1);
            if (extra > 0) {
                // Once the cards are gone only the header and footer rows remain, at positions 0
                // and 1, so a single range from 0 removes them: with both views set it is (0, 2).
                notifyItemRangeRemoved(0, extra);
            }
        }
    }

    public void addData(List<RecommendEntity.Recommend> orderList) {
        // Replaces content only when the list already holds cards: it empties the list, refreshes
        // every row, then appends orderList. On an empty list this method adds nothing.
        if (mList != null && mList.size() > 0){
            mList.clear();
            notifyDataSetChanged();
            addData(0,orderList);
        }
    }

    public void addData(int position, List<RecommendEntity.Recommend> commonList) {
        if (commonList != null && commonList.size() > 0) {
            // The old size shows whether the list was empty and where the new cards begin.
            int start = mList.size();
            mList.addAll(commonList);
            // New items always go to the end of mList, so they are reported as inserted after the
            // old last item; the position argument is not used for that. Into an empty list the
            // header and footer come back with them (see getItemCount).
            if (start == 0) {
                // getItemCount now includes the returning header and footer: with both views set
                // and 4 new cards, rows 0 to 5 are inserted.
                notifyItemRangeInserted(0, getItemCount());
            } else {
                // With a header and 8 cards, 3 new cards are reported at rows 9 to 11.
                notifyItemRangeInserted((mHeaderView == null ? 0 : 1) + start, commonList.size());
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The layout position picks out the footer row.
        int position = holder.getLayoutPosition();
        if(getItemViewType(position) == TYPE_FOOTER){
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Only a staggered grid's params carry a span setting; under other layout managers the
            // footer keeps its params unchanged.
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams){
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
    }
}
