/*
 * Adds spacing to two-column staggered grids. Each half-width item gets half of the spacing on its
 * inner side plus the full spacing below it; full-span items and views not managed by a
 * StaggeredGridLayoutManager get no offset.
 */
package com.elvilio.yyapp.recommend.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 瀑布流间距：spacing(dp) 为两列之间及条目下方的间距，通栏条目（如底部视图）不加间距
 */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;

    public StaggeredDividerItemDecoration(Context context, int spacing) {
        // Converts dp to px once, rounding half up: 8 dp at density 2.75 gives 8 × 2.75 + 0.5 =
        // 22.5, which truncates to 22 px.
        mSpacing = (int) (spacing * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.isFullSpan()) {
            return;
        }
        // 左列右侧、右列左侧各留一半，合起来为列间距
        if (params.getSpanIndex() == 0) {
            // Integer halving drops a pixel when the spacing is odd: 23 px gives 11 on each side,
            // so the gap is 22 px.
            outRect.right = mSpacing / 2;
        } else {
            outRect.left = mSpacing / 2;
        }
        outRect.bottom = mSpacing;
    }
}
