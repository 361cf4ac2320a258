/*
 * Measures how far a scrollable view can still move toward its top or bottom, so a caller can tell
 * whether an edge has been reached. It handles ScrollView, ListView and RecyclerView, and returns
 * 0 for a null view, a list with no children or no adapter, or any other view type.
 */
package com.elvilio.yyapp.panel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class PanelHelper {

	/**
	 * 获取当前布局中的可滚动View的滚动距离
	 */
	public int getScrollableViewScrollPosition(View view, boolean isScrollToTop){
		if(view == null) return 0;

		if(view instanceof ScrollView){
			if(isScrollToTop){
				return view.getScrollY(); //监听滚到顶部
			}
			ScrollView scrollView = (ScrollView) view;
			// Gives the distance left below the viewport. For example, a child bottom of 2000, a
			// height of 800 and a scrollY of 1000 give 200, and 0 means the view is at the bottom.
			return scrollView.getChildAt(0)
					.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()); //监听滚到底部
		}else if(view instanceof ListView){
			ListView listView = (ListView) view;
			if(listView.getChildCount() > 0){
				if(listView.getAdapter() == null) return 0;
				// Both branches assume every row has the height of the visible child, so the
				// result is an estimate. For example, first position 3, height 100 and top -40
				// give 3*100+40=340 for the top branch.
				if(isScrollToTop){
					//第一个item
					View firstVisibleChild = listView.getChildAt(0);
					//距第一个item，需要滚过的距离
					return listView.getFirstVisiblePosition() * firstVisibleChild.getHeight() - firstVisibleChild.getTop();
				}else{
					//最后一个item
					View lastVisibleChild = listView.getChildAt(listView.getChildCount() - 1);
					//距最后一个item，需要滚过的距离
					return (listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1) * lastVisibleChild.getHeight() + lastVisibleChild.getBottom() - listView.getHeight();
				}
			}
		}else if(view instanceof RecyclerView){
			RecyclerView recyclerView = (RecyclerView) view;
			if(recyclerView.getChildCount() > 0){
				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				if(recyclerView.getAdapter() == null) return 0;
				// This is the same estimate as the ListView branch, but it uses decorated sizes so
				// item decorations count toward each row.
				if(isScrollToTop){
					//第一个item
					View firstVisibleChild = recyclerView.getChildAt(0);
					//距第一个item，需要滚过的距离
					return recyclerView.getChildLayoutPosition(firstVisibleChild) * layoutManager.getDecoratedMeasuredHeight(firstVisibleChild) - layoutManager.getDecoratedTop(firstVisibleChild);
				}else{
					//最后一个item
					View lastVisibleChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
					//距最后一个item，需要滚过的距离
					return (recyclerView.getAdapter().getItemCount() - recyclerView.getChildLayoutPosition(lastVisibleChild) - 1) * layoutManager.getDecoratedMeasuredHeight(lastVisibleChild) + layoutManager.getDecoratedBottom(lastVisibleChild) - recyclerView.getHeight();
				}
			}
		}
		return 0;
	}
}
