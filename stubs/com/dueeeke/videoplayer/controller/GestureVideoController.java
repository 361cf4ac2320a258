// Stand-in for the DKVideoPlayer library (com.dueeeke.videoplayer, 2.x/3.0 era): only the members this app calls.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dueeeke.videoplayer.util.PlayerUtils;

/**
 * 手势控制器: single tap shows/hides, double tap pauses/resumes, a horizontal slide seeks
 * (on release), a vertical slide changes volume (right half) or brightness (left half).
 */
public abstract class GestureVideoController<T extends MediaPlayerControl> extends BaseVideoController<T>
        implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, View.OnTouchListener {

    /** 手势回调 */
    public interface GestureListener {
        void onStartSlide();

        void onStopSlide();

        void onPositionChange(int slidePosition, int currPosition, int duration);

        void onBrightnessChange(int percent);

        void onVolumeChange(int percent);
    }

    protected GestureListener mGestureListener;
    protected int mPosition;
    protected boolean mNeedSeek;
    private GestureDetector mGestureDetector;
    private boolean mFirstTouch, mChangePosition, mChangeVolume;
    private int mStartVolume;
    private float mStartBrightness;

    public GestureVideoController(Context context) {
        super(context);
    }

    public GestureVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        mGestureDetector = new GestureDetector(getContext(), this);
        mGestureDetector.setOnDoubleTapListener(this);
        setOnTouchListener(this);
    }

    public void setGestureListener(GestureListener gestureListener) {
        mGestureListener = gestureListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mGestureListener != null && !mFirstTouch) {
                mGestureListener.onStopSlide();
            }
            if (mNeedSeek) {
                mMediaPlayer.seekTo(mPosition);
                mNeedSeek = false;
            }
        }
        return handled;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        mFirstTouch = true;
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mStartVolume = am == null ? 0 : am.getStreamVolume(AudioManager.STREAM_MUSIC);
        WindowManager.LayoutParams lp = window() == null ? null : window().getAttributes();
        mStartBrightness = lp == null || lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mIsLocked || e1 == null || mMediaPlayer == null) {
            return false;
        }
        float deltaX = e1.getX() - e2.getX();
        float deltaY = e1.getY() - e2.getY();
        if (mFirstTouch) {
            mChangePosition = Math.abs(distanceX) >= Math.abs(distanceY);
            mChangeVolume = e2.getX() > getMeasuredWidth() / 2f;
            mFirstTouch = false;
            if (mGestureListener != null) {
                mGestureListener.onStartSlide();
            }
        }
        if (mChangePosition) {
            slideToChangePosition(deltaX);
        } else if (mChangeVolume) {
            AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = Math.max(0, Math.min(max, Math.round(mStartVolume + deltaY * 2 / getMeasuredHeight() * max)));
            am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            if (mGestureListener != null) mGestureListener.onVolumeChange(max == 0 ? 0 : volume * 100 / max);
        } else if (window() != null) {
            float brightness = Math.max(0.01f, Math.min(1f, mStartBrightness + deltaY * 2 / getMeasuredHeight()));
            WindowManager.LayoutParams lp = window().getAttributes();
            lp.screenBrightness = brightness;
            window().setAttributes(lp);
            if (mGestureListener != null) mGestureListener.onBrightnessChange((int) (brightness * 100));
        }
        return true;
    }

    /** Slides the position by deltaX px: the full width is the whole duration. */
    protected void slideToChangePosition(float deltaX) {
        deltaX = -deltaX;
        int duration = (int) mMediaPlayer.getDuration();
        int curr = (int) mMediaPlayer.getCurrentPosition();
        int position = (int) (curr + deltaX / getMeasuredWidth() * duration);
        position = Math.max(0, Math.min(duration, position));
        if (mGestureListener != null) mGestureListener.onPositionChange(position, curr, duration);
        mPosition = position;
        mNeedSeek = true;
    }

    private android.view.Window window() {
        android.app.Activity a = PlayerUtils.scanForActivity(getContext());
        return a == null ? null : a.getWindow();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (mShowing) {
            hide();
        } else {
            show();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!mIsLocked) {
            doPauseResume();
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
