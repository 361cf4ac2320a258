// Stand-in for the DKVideoPlayer library (com.dueeeke.videoplayer, 2.x/3.0 era): only the members this app calls.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoViewManager;

import java.util.Locale;

/**
 * 控制器基类: inflates {@link #getLayoutId()} into itself, follows the VideoView's play and player
 * states, and (when enabled) turns device rotation into full screen.
 */
public abstract class BaseVideoController<T extends MediaPlayerControl> extends FrameLayout {
    protected View mControllerView;
    protected T mMediaPlayer;
    protected boolean mIsLocked;
    protected boolean mShowing;
    protected int mCurrentPlayState;
    protected int mCurrentPlayerState;
    /** 默认超时隐藏 (ms) */
    protected int mDefaultTimeout = 4000;
    private boolean mEnableOrientation;
    private OrientationEventListener mOrientationListener;

    protected final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
        mControllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
    }

    public void setMediaPlayer(T mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    public void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (playState == 0) { // idle
            mIsLocked = false;
        }
    }

    public void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
    }

    /** True (show a warning, do not play) on mobile data unless play on mobile data was confirmed. */
    public boolean showNetWarning() {
        if (VideoViewManager.instance().playOnMobileNetwork()) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
        } catch (SecurityException e) {
            return false;
        }
    }

    public void hideNetWarning() {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void show() {
        mShowing = true;
    }

    public void hide() {
        mShowing = false;
    }

    /** Refreshes the progress views; returns the position shown. */
    protected int setProgress() {
        return 0;
    }

    protected void doPauseResume() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        } else {
            mMediaPlayer.start();
        }
    }

    protected void stopFullScreenFromUser() {
        mMediaPlayer.stopFullScreen();
    }

    /** 格式化时间, e.g. 65000 ms gives "01:05" and 3725000 ms "01:02:05". */
    protected String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /** 是否根据手机方向自动切换全屏 */
    public void setEnableOrientation(boolean enableOrientation) {
        mEnableOrientation = enableOrientation;
        updateOrientationListener();
    }

    /**
     * Device orientation in degrees: landscape (60..120 or 240..300) enters full screen, portrait
     * (under 30 or over 330) leaves it.
     */
    public void onOrientationChanged(int orientation) {
        if (mMediaPlayer == null || orientation == OrientationEventListener.ORIENTATION_UNKNOWN || mIsLocked) {
            return;
        }
        boolean landscape = (orientation >= 60 && orientation <= 120) || (orientation >= 240 && orientation <= 300);
        boolean portrait = orientation < 30 || orientation > 330;
        if (landscape && !mMediaPlayer.isFullScreen()) {
            mMediaPlayer.startFullScreen();
        } else if (portrait && mMediaPlayer.isFullScreen()) {
            mMediaPlayer.stopFullScreen();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateOrientationListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        removeCallbacks(mFadeOut);
    }

    private void updateOrientationListener() {
        if (mOrientationListener == null) {
            mOrientationListener = new OrientationEventListener(getContext()) {
                @Override
                public void onOrientationChanged(int orientation) {
                    BaseVideoController.this.onOrientationChanged(orientation);
                }
            };
        }
        if (mEnableOrientation && isAttachedToWindow()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }
}
