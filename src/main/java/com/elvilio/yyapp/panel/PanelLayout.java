package com.elvilio.yyapp.panel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 详情页的面板容器：上方主内容（轮播图），下方可滑动面板（评论列表）。
 * Only the listener type, the states the detail screen implements and the state change that
 * reaches the registered listener; the dragging itself is not part of this class.
 */
public class PanelLayout extends LinearLayout {

    public enum State {
        COLLAPSED,
        EXPANDED
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onStateChanged(View panel, State previousState, State newState);

        void onMainSlide(float slideOffset);
    }

    private PanelSlideListener mSlideListener;
    private State mState = State.COLLAPSED;

    public void setPanelSlideListener(PanelSlideListener listener) {
        mSlideListener = listener;
    }

    /** 切换面板状态，状态变化时通知监听者 */
    public void setPanelState(State state) {
        State previous = mState;
        mState = state;
        if (mSlideListener != null && previous != state) {
            mSlideListener.onStateChanged(this, previous, state);
        }
    }

    public PanelLayout(Context context) {
        super(context);
    }

    public PanelLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
