/*
 * Fills in a title bar from include_title_bar: it sets the title text, attaches a listener to each
 * of the two back buttons, and sizes the optional fake view to the platform status-bar height.
 */
package com.elvilio.yyapp.utils.immersionutils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvilio.yyapp.R;

/**
 * 沉浸式标题栏（布局 include_title_bar）：状态栏透明后，用 title_bar_fakeview 占出状态栏的高度
 */
public class ImmersionUtils {

    public static void setTitleBar(RelativeLayout titleBar, String title, View.OnClickListener backListener,
                                   View.OnClickListener backCircleListener) {
        TextView titleTv = titleBar.findViewById(R.id.title_bar_title_tv);
        titleTv.setText(title);
        titleBar.findViewById(R.id.title_bar_back).setOnClickListener(backListener);
        titleBar.findViewById(R.id.title_bar_back_circle).setOnClickListener(backCircleListener);
        View fakeView = titleBar.findViewById(R.id.title_bar_fakeview);
        // Only the fake view is optional. The title and both back views are used without a null
        // check, so any layout passed here must contain them.
        if (fakeView != null) {
            ViewGroup.LayoutParams params = fakeView.getLayoutParams();
            params.height = getStatusBarHeight(titleBar);
            fakeView.setLayoutParams(params);
        }
    }

    private static int getStatusBarHeight(View view) {
        // Looks up the platform dimension status_bar_height by name. If it is not found, the
        // height is 0 and the fake view collapses.
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
    }
}
