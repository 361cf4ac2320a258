/*
 * Builds a popup that lets the user pick one of four playback speeds and reports the choice
 * through a callback. The constructor inflates the layout, marks the option matching the current
 * speed label as selected, and sizes the window to the full screen height and a fifth of its
 * width. show() places it on the right edge, and any option tap sends a numeric code to the
 * callback and then closes the window.
 */
package com.elvilio.yyapp.yyvideo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.elvilio.yyapp.R;

public class VideoSpeedWindows implements View.OnClickListener {
    private Context context;
    private View view;
    private PopupWindow popupWindow;
    private onItemClick onItemClick;

    private TextView tv_0_5,tv_1_0,tv_1_5,tv_2_0;


    /**
     * speedData must be non-null because equals is called on it; a value matching none of the four
     * strings leaves every option's selected state untouched.
     */
    public VideoSpeedWindows(Context context, View view, String speedData, onItemClick onItemClick) {
        this.context = context;
        this.onItemClick = onItemClick;
        this.view=view;

        this.onItemClick = onItemClick;

        // Screen size is read once here, so the popup keeps these dimensions; for example, a
        // 1080x1920 display gives a window 216 pixels wide and 1920 high.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        final View contentView = LayoutInflater.from(context).inflate(
                R.layout.video_speed_layout, null);

        tv_0_5=contentView.findViewById(R.id.tv_0_5);
        tv_1_0=contentView.findViewById(R.id.tv_1_0);
        tv_1_5=contentView.findViewById(R.id.tv_1_5);
        tv_2_0=contentView.findViewById(R.id.tv_2_0);
        tv_0_5.setOnClickListener(this);
        tv_1_0.setOnClickListener(this);
        tv_1_5.setOnClickListener(this);
        tv_2_0.setOnClickListener(this);
        // This label string selects the 1.0 option, unlike the other three, which name their own
        // rate.
        if(speedData.equals("倍数")){
            tv_1_0.setSelected(true);
            tv_1_5.setSelected(false);
            tv_0_5.setSelected(false);
            tv_2_0.setSelected(false);
        }
        if(speedData.equals("0.5X")){
            tv_1_0.setSelected(false);
            tv_1_5.setSelected(false);
            tv_0_5.setSelected(true);
            tv_2_0.setSelected(false);
        }
        if(speedData.equals("1.5X")){
            tv_1_0.setSelected(false);
            tv_1_5.setSelected(true);
            tv_0_5.setSelected(false);
            tv_2_0.setSelected(false);
        }
        if(speedData.equals("2.0X")){
            tv_1_0.setSelected(false);
            tv_1_5.setSelected(false);
            tv_0_5.setSelected(false);
            tv_2_0.setSelected(true);
        }

        popupWindow = new PopupWindow(context);

        contentView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(width/5);
        popupWindow.setHeight(height);
        // A background drawable is set alongside focusable and outside-touchable so that touching
        // outside the popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // With clipping off, the window may be positioned and sized beyond the screen bounds
        // instead of being pushed inside them.
        popupWindow.setClippingEnabled(false);

        //窗口消失监听器
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {

            }
        });
    }
    public void show() {
        // The anchor view only supplies the window to attach to; Gravity.RIGHT with zero offsets
        // pins the popup to the right edge.
        popupWindow.showAtLocation(view, Gravity.RIGHT, 0, 0); // 显示窗口
    }
    public boolean isShow() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The callback receives an ordinal code, not a rate: 0.5X sends 1, 1.0X sends 2, 1.5X
        // sends 3 and 2.0X sends 4. The callback runs before the popup is dismissed.
        switch (v.getId()) {
            case R.id.tv_0_5:
                onItemClick.OnClick(1);
                dismiss();
                break;
            case R.id.tv_1_0:
                onItemClick.OnClick(2);
                dismiss();
                break;
            case R.id.tv_1_5:
                onItemClick.OnClick(3);
                dismiss();
                break;

            case R.id.tv_2_0:
                onItemClick.OnClick(4);
                dismiss();
                break;
        }
        // Click tracking runs after the switch for every click, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * Callers implement this to map the ordinal codes 1 to 4 back to real playback rates.
     */
    public interface onItemClick {

        void OnClick(int speed);

    }
}
