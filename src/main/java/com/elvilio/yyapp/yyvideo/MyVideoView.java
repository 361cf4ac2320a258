/*
 * Adapts the player library's video view into a React Native native view. It builds its own player
 * container, wraps each render view in a rounded layer, attaches a custom controller, and reports
 * player and controller changes to JavaScript as per-view events. Every play-state change goes
 * through setPlayState, which updates the controller and the registered state listener. That
 * listener emits load, start, pause, end and error events and starts or stops a handler loop that
 * reports position and buffered time while playing. Full-screen methods move the player container
 * between this view and the activity's content or decor view. Host lifecycle callbacks pause
 * playback and later resume only that pause.
 */
package com.elvilio.yyapp.yyvideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.dueeeke.videoplayer.render.SurfaceRenderView;
import com.dueeeke.videoplayer.render.TextureRenderView;
import com.dueeeke.videoplayer.util.PlayerUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.io.IOException;

/**
 * Only the single-context constructor registers lifecycle callbacks, builds the controller, sets
 * myVideoView and attaches the state listener. The attribute-based constructors set only mContext,
 * so the controller-backed setters and the event senders depend on the first constructor having
 * been used.
 */
@SuppressLint("ViewConstructor")
public class MyVideoView extends VideoView implements LifecycleEventListener {

    /**
     * Only stored and read back through setAuto and getAuto here; no playback code in this class
     * reads it.
     */
    private boolean isAuto = false;

    /**
     * Only records the flag; unlike setMute, it does not change the player's volume.
     */
    public void setmIsMute(boolean mIsMute) {
        this.mIsMute = mIsMute;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Held for callers; startPlay reads the library's mUrl when restoring progress, not this
     * field.
     */
    private String videoUrl;

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    public boolean getAuto() {
        return isAuto;
    }

    /**
     * A new helper is created on each startPlay. It is null until the first play, which is why
     * every use is null-checked.
     */
    private VideoAudioFocusHelper audioFocusHelper;
    /**
     * Created once in initView and reused. addDisplay and release detach it and empty it before a
     * new render view goes in.
     */
    private RoundRectLayout rectLayout;


    /**
     * The context must be a ThemedReactContext, or the cast throws. mContext has to be set before
     * initController builds the controller from it, and the controller has to exist before
     * setVideoController attaches it. myVideoView is this same instance; the progress handler and
     * event senders use it.
     */
    public MyVideoView(Context context) {
        super(context);
        this.mContext = context;
        mThemedReactContext = (ThemedReactContext) getContext();
        mThemedReactContext.addLifecycleEventListener(this);
        initController();
        myVideoView = this;
        setVideoController(controller);
        addOnVideoViewStateChangeListener(mOnVideoViewStateChangeListener);

    }


    public MyVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public MyVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void initView() {
        // White is the normal-mode background; stopTinyScreen puts white back after tiny mode
        // turns it black.
        mPlayerContainer = new FrameLayout(getContext());
        mPlayerContainer.setBackgroundColor(Color.WHITE);
        // Not added to the container here; addDisplay inserts it once a render view exists.
        rectLayout = new RoundRectLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        addView(mPlayerContainer, params);
    }

    /**
     * A previous render view, if any, is detached together with the rounded layer and released, so
     * the container holds only one render layer. The new view is centered at wrap-content inside
     * the black rounded layer. That layer fills the container at index 0, so children added at the
     * end, such as the controller, draw above it.
     */
    @Override
    protected void addDisplay() {
        if (mRenderView != null) {
            mPlayerContainer.removeView(rectLayout);
            rectLayout.removeAllViews();
            mRenderView.release();
        }

        // The flag picks a SurfaceView-based or a TextureView-based renderer; both get the current
        // player.
        if (mUsingSurfaceView) {
            mRenderView = new SurfaceRenderView(getContext(), mMediaPlayer);
        } else {
            mRenderView = new TextureRenderView(getContext(), mMediaPlayer);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        rectLayout.addView(mRenderView.getView(), params);

        rectLayout.setGravity(Gravity.CENTER);
        rectLayout.setBackgroundColor(Color.BLACK);

        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mPlayerContainer.addView(rectLayout, 0, params2);
    }

    /**
     * 是否静音
     */
    public void setVideoMute(boolean mute) {
        controller.setVideoMute(mute);
    }

    /**
     * 显示静音按钮
     */
    public void showMute(boolean mute) {
        controller.isShowMute(mute);
    }

    @Override
    public void setMute(boolean isMute) {
        // Without a player this returns before storing the flag, so a mute set before preparation
        // is not recorded here.
        if (mMediaPlayer == null) {
            return;
        }
        mIsMute = isMute;
        // Both channels get the same gain: 0 when muted, 1 otherwise.
        float v = isMute ? 0.0f : 1.0f;
        mMediaPlayer.setVolume(v, v);
    }

    @Override
    public void setVideoController(@Nullable BaseVideoController mediaController) {
        // Any current controller view is taken out of the container first, so there is at most one
        // at a time. Passing null leaves the container without a controller.
        mPlayerContainer.removeView(mVideoController);
        mVideoController = mediaController;
        if (mediaController != null) {
            // The controller is linked back to this view as its player, then laid over the whole
            // container with zero margins.
            mediaController.setMediaPlayer(this);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            mPlayerContainer.addView(mVideoController, params);


        }
    }

    public void setStop() {
        // Releases through myVideoView, which the first constructor sets to this instance.
        myVideoView.release();
    }

    @Override
    public void replay(boolean resetPosition) {
        // When resetPosition is false, the stored mCurrentPosition is kept for the new
        // preparation.
        if (resetPosition) {
            mCurrentPosition = 0;
        }
        startPrepare(true);
    }

    /**
     * what-code for the progress loop's messages; removeMessages with it cancels the loop.
     */
    private static final int SHOW_PROGRESS = 1;
    private float mProgressUpdateInterval = 250;
    private ThemedReactContext mThemedReactContext;
    private MyVideoController controller;
    private Context mContext;

    private MyVideoView myVideoView;

    private boolean mIsMute = false;

    // 是否由宿主 onHostPause 暂停, onHostResume 只恢复这种暂停
    private boolean mPausedByHost = false;

    // 播放中每秒向 JS 上报一次进度
    private final Handler progressHandler = new Handler() {
        // Each delivery sends one report and schedules the next one for 1000 ms later. The loop
        // only continues while the view is in a playback state; pause and release cancel any
        // pending message.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    if (myVideoView != null && myVideoView.isInPlaybackState()) {
                        long pos = myVideoView.getCurrentPosition();
                        // Buffered time in ms is the percentage times the duration divided by 100,
                        // computed in long. For example, 40% of 90000 ms gives 36000 ms.
                        long buf = myVideoView.getBufferedPercentage() * myVideoView.getDuration() / 100;
                        WritableMap event = Arguments.createMap();
                        // Milliseconds become seconds by dividing by 1000.0, so 12345 ms is
                        // reported as 12.345.
                        event.putDouble("CurrentPosition", (double) pos / 1000.0);//已播放的时长 秒
                        event.putDouble("BufferedDuration", (double) buf / 1000.0);//缓存的时长 秒
                        // getId() here resolves to the enclosing view, so the event goes to this
                        // view's JS component.
                        mThemedReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), EVENT_PROGRESS, event);
                        // A fresh message is obtained because the delivered one is recycled once
                        // handleMessage returns.
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 1000L);

                    }
                    break;
            }
        }
    };
    /**
     * Names of the per-view events sent through RCTEventEmitter; each payload built by
     * sendEventBoolean carries a single key.
     */
    public static final String EVENT_PROGRESS = "onVideoProgress";
    public static final String EVENT_LOAD = "onVideoLoad";
    public static final String EVENT_SHOW = "onVideoShow";
    public static final String EVENT_PAUSE = "onVideoPause";
    public static final String EVENT_START = "onVideoStart";
    public static final String EVENT_END = "onVideoEnd";
    public static final String EVENT_FULL = "onVideoFull";
    public static final String EVENT_ERROR = "onVideoError";
    public static final String EVENT_GOBACK = "onGoBack";


    private OnVideoViewStateChangeListener mOnVideoViewStateChangeListener = new OnVideoViewStateChangeListener() {

        // Only normal and full-screen player states are reported, both as isFull; any other player
        // state is ignored.
        @Override
        public void onPlayerStateChanged(int playerState) {
            switch (playerState) {
                case PLAYER_NORMAL:
                    sendEventBoolean("isFull", false, EVENT_FULL);
                    break;
                case PLAYER_FULL_SCREEN:
                    sendEventBoolean("isFull", true, EVENT_FULL);
                    break;
            }
        }

        @Override
        public void onPlayStateChanged(int playState) {

            WritableMap event = Arguments.createMap();
            switch (playState) {
                case STATE_ERROR:
                    sendEventBoolean("onError", true, EVENT_ERROR);
                    break;
                case STATE_PREPARING:
                    sendEventBoolean("onLoad", false, EVENT_LOAD);
                    break;
                // The video size is known at this point, with size[0] as width and size[1] as
                // height, and it is pushed into onVideoSizeChanged first. A portrait video such as
                // 720x1280 gets controller full type 1, plus scale type 3 in full screen or 0
                // otherwise. A landscape or square video, such as 1280x720, gets full type 0 and
                // scale type 3.
                case STATE_PREPARED:

                    Log.d("tag", "STATE_PREPARED");
                    int[] size = myVideoView.getVideoSize();
                    myVideoView.onVideoSizeChanged(size[0], size[1]);
                    Log.d("tag", "视频宽：" + size[0]);
                    Log.d("tag", "视频高：" + size[1]);
                    // 竖向视频
                    if (size[0] < size[1]) {
                        controller.setFullType(1);
                        if (myVideoView.isFullScreen()) {

                            myVideoView.setScreenScaleType(3);
                        } else {
                            myVideoView.setScreenScaleType(0);

                        }

                    } else {

                        controller.setFullType(0);
                        myVideoView.setScreenScaleType(3);

                    }

                    break;
                case STATE_PLAYING:
                    // Entering playing reports start and (re)starts the progress loop, whether
                    // playback came from start or resume.
                    sendEventBoolean("onStart", true, EVENT_START);
                    startProgressHandler();
                    break;
                case STATE_PAUSED:
                    // Pending progress reports are cancelled before the pause is reported, so JS
                    // gets no position update after the pause event.
                    progressHandler.removeMessages(SHOW_PROGRESS);
                    sendEventBoolean("onPause", true, EVENT_PAUSE);

                    break;
                case STATE_PLAYBACK_COMPLETED:
                    sendEventBoolean("onEnd", true, EVENT_END);
                    break;
                default:
                    break;
            }
        }
    };

    private void startProgressHandler() {
        // A second playing state without a pause must not start a second loop.
        progressHandler.removeMessages(SHOW_PROGRESS);
        // The first report goes out at once; handleMessage schedules the ones after it.
        progressHandler.sendEmptyMessage(SHOW_PROGRESS);
    }

    private void initController() {

        // The controller is built from mContext, so that field must already be set. Its show/hide
        // callbacks are forwarded to JS as the isShow event.
        controller = new MyVideoController(mContext,
                new MyVideoController.isShowListener() {
                    @Override
                    public void onShowListener(boolean isShow) {
                        sendEventBoolean("isShow", isShow, EVENT_SHOW);
                    }
                });

        // Orientation switching starts off until setEnableOrientation turns it on.
        controller.setEnableOrientation(false);

    }

    @Override
    public boolean onBackPressed() {

        // The back press is only reported to JS, as onGoBack with value false. Returning true
        // marks it handled, so this view leaves nothing else to do.
        sendEventBoolean("onGoBack", false, EVENT_GOBACK);
        return true;
    }

    /**
     * 是否开启横竖屏
     */
    public void setEnableOrientation(boolean isEnableOrientation) {
        controller.setEnableOrientation(isEnableOrientation);
    }

    //加载封面图
    public void setThumb(String url) {
        // The cover image loads asynchronously into the controller's thumb view, so the controller
        // must already exist.
        Glide.with(mContext)
                .load(url)
                .into(controller.getThumb());
    }

    // 倍速播放
    public void setEnableSpeed(boolean enableSpeed) {
        controller.isEnableSpeed(enableSpeed);
    }

    public void setNetWarning(boolean warning) {
        controller.setNetWarning(warning);
    }

    public void setComplete(boolean complete) {
        controller.setCompleteEnable(complete);
    }

    //是否开启全屏
    public void setFullScreen(boolean fullScreen) {
        controller.setScreen(fullScreen);
    }


    //*********************************事件回调
    public void sendEventString(String key, String str, String type) {
        // Builds a one-key map and sends it as the direct event named by type, to the id of
        // myVideoView.
        WritableMap event = Arguments.createMap();
        event.putString(key, str);
        mThemedReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(myVideoView.getId(), type, event);
    }

    public void sendEventBoolean(String key, boolean b, String type) {
        // Same as sendEventString, with a boolean value. The state listener and controller
        // callbacks send their events through this.
        WritableMap event = Arguments.createMap();
        event.putBoolean(key, b);
        mThemedReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(myVideoView.getId(), type, event);
    }

    public MyVideoController getController() {
        return controller;
    }

    @Override
    public void onPrepared() {
        // After the library's prepared handling, a measure and layout are forced so the render
        // view is sized right away. requestLayout runs reLayout again as well.
        super.onPrepared();
        reLayout();
        requestLayout();
    }

    @Override
    public void release() {
        // Teardown order matters here. The view is unregistered, and when not idle the progress is
        // saved before the player is released, so the saved position is read from a live player.
        // The position is reset and the state set to idle last, which notifies the controller and
        // listeners.
        VideoViewManager.instance().removeVideoView(this);
        if (mVideoController != null) {
            mVideoController.hideNetWarning();
        }
        if (!isInIdleState()) {
            //保存播放位置
            saveProgress();
            //释放播放器
            mMediaPlayer.release();
            // Clearing the reference makes setMute and other player checks see no player from here
            // on.
            mMediaPlayer = null;
            //释放AssetFileDescriptor
            if (mAssetFileDescriptor != null) {
                try {
                    mAssetFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //恢复常亮状态
            setKeepScreenOn(false);
            //abandon audio focus
            if (audioFocusHelper != null) {
                audioFocusHelper.abandonFocus();
            }
            //释放renderView
            if (mRenderView != null) {
                // The rounded layer is detached and emptied together with the render view,
                // matching what addDisplay does.
                mPlayerContainer.removeView(rectLayout);
                rectLayout.removeAllViews();
                mRenderView.release();
                mRenderView = null;
            }
            //释放保存的状态
            mCurrentPosition = 0;
            //修改当前状态
            setPlayState(STATE_IDLE);
        }
        // Runs even when already idle, so no stale progress report can fire after release.
        // super.release follows.
        progressHandler.removeMessages(SHOW_PROGRESS);

        super.release();
    }

    @Override
    public void start() {
        // An idle view starts a fresh play, and a view already in a playback state continues
        // through startInPlaybackState. Any other state starts nothing, but the relayout below
        // still runs.
        boolean isStart = false;
        if (isInIdleState()) {
            startPlay();
            isStart = true;
        } else if (isInPlaybackState()) {
            startInPlaybackState();
            isStart = true;
        }
        // The screen is kept on and audio focus requested only when one of the two branches above
        // started something.
        if (isStart) {
            //保持屏幕常亮
            setKeepScreenOn(true);
            //AudioFocus
            if (audioFocusHelper != null) {
                audioFocusHelper.requestFocus();
            }
        }

        reLayout();
        requestLayout();
    }

    public void setTitle(String title) {
        controller.setTitle(title);
    }

    /**
     * 开始播放
     */
    @Override
    protected void startPlay() {
        // Unless parallel play is enabled, the manager releases the other views first, so only one
        // video plays; this view then registers itself.
        if (!mEnableParallelPlay) {
            VideoViewManager.instance().release();
        }
        VideoViewManager.instance().addVideoView(this);
        // While a network warning is shown, this returns after registration without building a
        // player or taking focus.
        if (showNetWarning()) {
            return;
        }
        audioFocusHelper = new VideoAudioFocusHelper(this);


        // The start position is restored from the progress manager, keyed by mUrl; without a
        // manager the current value is kept.
        if (mProgressManager != null) {
            mCurrentPosition = mProgressManager.getSavedProgress(mUrl);
        }
        // The player has to exist before preparation, and addDisplay hands this same player to the
        // render view.
        initPlayer();
        startPrepare(true);
    }

    @Override
    protected void setPlayState(int playState) {
        // The state is stored first, so the controller and listeners can query it. Listeners are
        // called in registration order, and null entries are skipped.
        mCurrentPlayState = playState;
        if (mVideoController != null) {

            mVideoController.setPlayState(playState);
        }
        if (mOnVideoViewStateChangeListeners != null) {
            int size = mOnVideoViewStateChangeListeners.size();
            for (int i = 0; i < size; i++) {
                OnVideoViewStateChangeListener listener = mOnVideoViewStateChangeListeners.get(i);
                if (listener != null) {
                    listener.onPlayStateChanged(playState);
                }
            }
        }

    }

    @Override
    protected void startPrepare(boolean reset) {
        // Forces layout before preparation begins; the requestLayout override runs reLayout a
        // second time.
        reLayout();
        requestLayout();
        super.startPrepare(reset);
    }

    @Override
    public void seekTo(long msec) {
        if (isInPlaybackState()) {
            // In a playback state the seek goes straight to the player; msec is in milliseconds,
            // the same unit the progress loop reads.
            mMediaPlayer.seekTo(msec);
        }else {
            // Outside a playback state, the position is stored and playback started; the player
            // seeks to it once prepared.
            mCurrentPosition = msec;
            start();
        }

    }

    @Override
    public void requestLayout() {
        // Every layout request also forces an immediate measure and layout through reLayout, so
        // children added later, such as the render view, get sized without waiting for a parent
        // pass.
        super.requestLayout();
        reLayout();
    }

    public void reLayout() {
        // Does nothing until the view has a nonzero size. For example, width 1080, height 608,
        // left 0, top 200 and no padding give exact specs of 1080 by 608 and bounds from (0,200)
        // to (1080,808).
        if (getWidth() > 0 && getHeight() > 0) {
            int widthSpec;
            widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
            int heightSpec;
            heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);

            measure(widthSpec, heightSpec);
            layout(getPaddingLeft() + getLeft(), getPaddingTop() + getTop(), getWidth() + getPaddingLeft() + getLeft(), getHeight() + getPaddingTop() + getTop());
        }

    }

    @Override
    public void pause() {
        // Only a playing view pauses. setPlayState then drives the listener, which stops the
        // progress loop and emits the pause event.
        if (isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
            //stop keep screen on
            setKeepScreenOn(false);
            if (audioFocusHelper != null) {
                audioFocusHelper.abandonFocus();
            }
        }

    }

    @Override
    public void resume() {
        // Resumes only from a playback state whose player is not running. Setting STATE_PLAYING
        // restarts the progress loop and emits start through the listener.
        if (isInPlaybackState() && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
            Log.i("tag", "===>" + audioFocusHelper);
            if (audioFocusHelper != null) {
                audioFocusHelper.requestFocus();
            }
            //keep screen on
            setKeepScreenOn(true);
        }
    }

    @Override
    public void startFullScreen() {
        // The ISFULL event goes through the global device emitter and is sent before the
        // already-full-screen check, so repeat calls also emit it.
        WritableMap event = Arguments.createMap();
        event.putBoolean("isFull", true);
        sendEvent(mThemedReactContext, "ISFULL", event);
        if (mIsFullScreen) return;
        View decorView = getDecorView();
        if (decorView == null) return;

        if (mHideNavBarView == null) {
            mHideNavBarView = new View(getContext());
        }
        // The extra child view is removed again by stopTinyScreen and stopFullScreen.
        mPlayerContainer.addView(mHideNavBarView);

        int uiOptions;
        // From KitKat on, sticky immersive mode keeps the hidden bars hidden after a swipe; older
        // versions get only the hide and fullscreen flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        decorView.setSystemUiVisibility(uiOptions);
        decorView.setBackgroundColor(Color.BLACK);
        //remove from its parent
        removeView(mPlayerContainer);

        // The container leaves this view and goes into the activity's content view, found from
        // mContext. setPlayerState then triggers the isFull event.
        ViewGroup contentView = NiceUtil.scanForActivity(mContext).findViewById(android.R.id.content);
        contentView.addView(mPlayerContainer);
        mIsFullScreen = true;
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    @Override
    public void startTinyScreen() {
        Log.d("tag", "--》进入竖屏");
        // Nothing happens when already in full screen, so no ISFULL event is sent in that case.
        if (mIsFullScreen) {
            return;
        }
        WritableMap event = Arguments.createMap();
        event.putBoolean("isFull", false);
        sendEvent(mThemedReactContext, "ISFULL", event);


        View decorView = getDecorView();
        if (decorView == null) {
            return;
        }

        if (mHideNavBarView == null) {
            mHideNavBarView = new View(getContext());
        }
        mPlayerContainer.addView(mHideNavBarView);

        // The container moves into the window's decor view, not the content view, and is marked
        // full screen. It has to be undone by stopTinyScreen, which removes it from the decor
        // view.
        Activity activity = getActivity();

        Window window = activity.getWindow();

        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setBackgroundColor(Color.BLACK);

        //remove from its parent
        removeView(mPlayerContainer);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The top padding is the status bar height, truncated to int, and the bottom padding is
        // the navigation bar height, so the video stays clear of both bars.
        double statusBarHeight = PlayerUtils.getStatusBarHeight(getContext());
        int barHeight = PlayerUtils.getNavigationBarHeight(getContext());

        params.setMargins(0, 0, 0, 0);

        ViewGroup contentView = NiceUtil.scanForActivity(mContext).findViewById(android.R.id.content);
        contentView.setBackgroundColor(Color.BLACK);
        getDecorView().setBackgroundColor(Color.BLACK);
        mPlayerContainer.setPadding(0, (int) statusBarHeight, 0, barHeight);
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        getDecorView().addView(mPlayerContainer, params);
        mIsFullScreen = true;
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    @Override
    public void stopTinyScreen() {
        // Reverses startTinyScreen. ISFULL false is emitted before the decor lookup, so it is sent
        // even when the method then returns early.
        if (!mIsFullScreen) {
            return;
        }

        WritableMap event = Arguments.createMap();
        event.putBoolean("isFull", false);
        sendEvent(mThemedReactContext, "ISFULL", event);

        ViewGroup decorView = getDecorView();
        if (decorView == null) {
            return;
        }

        mPlayerContainer.removeView(mHideNavBarView);

        Activity activity = getActivity();
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        // The container is taken from the decor view, where startTinyScreen put it. Its padding
        // and white background are restored before it goes back into this view.
        decorView.removeView(mPlayerContainer);

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPlayerContainer.setPadding(0, 0, 0, 0);
        mPlayerContainer.setBackgroundColor(Color.WHITE);
        addView(mPlayerContainer, params);
        mIsFullScreen = false;
        setPlayerState(PLAYER_NORMAL);
    }

    @Override
    public void stopFullScreen() {
        // Reverses startFullScreen, taking the container back out of the activity's content view.
        // Padding and background are not reset here.
        if (!mIsFullScreen) {
            return;
        }

        WritableMap event = Arguments.createMap();
        event.putBoolean("isFull", false);
        sendEvent(mThemedReactContext, "ISFULL", event);

        View decorView = getDecorView();
        if (decorView == null) {
            return;
        }

        mPlayerContainer.removeView(mHideNavBarView);

        Activity activity = getActivity();
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        ViewGroup contentView = NiceUtil.scanForActivity(mContext).findViewById(android.R.id.content);
        contentView.removeView(mPlayerContainer);

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mPlayerContainer, params);
        mIsFullScreen = false;
        setPlayerState(PLAYER_NORMAL);


    }


    /**
     * Emits on the global device emitter, with no view id, unlike the per-view events from
     * sendEventBoolean.
     */
    public static void sendEvent(ReactContext reactContext,
                                 String eventName,
                                 @Nullable WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @Override
    public void onHostResume() {
        // Activity `onResume`
        if (myVideoView != null && mPausedByHost) {
            myVideoView.resume();
        }
        mPausedByHost = false;
    }

    @Override
    public void onHostPause() {
        // Activity `onPause`
        if (myVideoView != null && myVideoView.isPlaying()) {
            myVideoView.pause();
            mPausedByHost = true;
        }

    }

    @Override
    public void onHostDestroy() {

        Log.i("tag", "=====>onHostDestroy");
        // The view is released once the host activity is destroyed, and the context no longer
        // holds it.
        myVideoView.release();
        // Unregisters so the destroyed host no longer delivers lifecycle callbacks to this view.
        mThemedReactContext.removeLifecycleEventListener(this);
    }


}
