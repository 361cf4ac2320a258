/*
 * Wraps the base VideoView as a React Native native view that plays one video, draws the
 * YYVideoController on top, and reports playback and taps to JavaScript. The single-argument
 * constructor casts its context to ThemedReactContext, registers for host lifecycle callbacks,
 * builds the controller and adds a state listener. Every play-state change goes through the
 * overridden setPlayState to the controller and then to that listener, which emits direct events
 * tagged with this view's id and starts or stops a 200 ms progress polling chain on a Handler. The
 * full-screen methods move the shared mPlayerContainer between this view and the activity's
 * content or decor view, and announce each switch with a global "ISFULL" device event. Host pause
 * and resume stop playback and restart only what the host paused.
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

import com.dueeeke.videocontroller.CutoutUtil;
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
import com.elvilio.yyapp.R;

import java.io.IOException;

/**
 * React Native view whose state changes become JS events; mPlayerContainer is the one child that
 * holds the render view and controller, and the full-screen methods move it around the window.
 */
@SuppressLint("ViewConstructor")
public class YYVideoView extends VideoView implements LifecycleEventListener {
    /**
     * Constructor context, used for the controller, screen width, bar heights and finding the
     * hosting activity through NiceUtil.
     */
    private Context mContext;
    /**
     * Set only by the single-argument constructor; every event sender and the lifecycle
     * registration go through it.
     */
    private ThemedReactContext mThemedReactContext;
    private YYVideoController controller;
    private YYVideoAudioFocusHelper audioFocusHelper;
    /**
     * Points at this instance once the constructor has run; the handler and listeners reach the
     * player through it, and the handler checks it for null.
     */
    private YYVideoView myVideoView;
    private float mProgressUpdateInterval = 250.0f;

    /**
     * Message code for the progress polling chain; removeMessages with this code cancels any
     * pending tick.
     */
    private static final int SHOW_PROGRESS = 1;

    // 是否自动播放
   private boolean isAuto=false;
    /**
     * Held only for getVideoUrl; the progress calls below use the base class's mUrl.
     */
    private String videoUrl;

    // 静音
    private boolean mIsMute = false;

    // 适配刘海屏时的状态栏高度
    private int mPadding = 0;

    // 是否由宿主 onHostPause 暂停, onHostResume 只恢复这种暂停
    private boolean mPausedByHost = false;

    /**
     * Direct event names for controller taps, sent through receiveEvent with this view's id.
     */
    public static final String  EVENT_COMMENT="onComment";
    public static final String  EVENT_GOBACK="onGoBack";
    public static final String  EVENT_DLIKE="onDLike";
    public static final String  EVENT_LIKE="onLike";
    public static final String  EVENT_SHARE="onShare";
    public static final String  EVENT_DO="onDo";
    public static final String  EVENT_USER_INFO="onUserInfo";
    public static final String  EVENT_ATTENT="onAttent";
    public static final String  EVENT_ON_TOPIC="onTopic";
    public static final String  EVENT_ADD_COMMENT="onAddComment";

    /**
     * Direct event names for playback state, sent from the state listener.
     */
    public static final String EVENT_PREPARED = "onVideoPrepared";
    public static final String EVENT_ERROR = "onVideoError";
    public static final String  EVENT_START="onVideoStart";
    public static final String  EVENT_END="onVideoEnd";
    public static final String  EVENT_PAUSE="onVideoPause";
    /**
     * Duration captured at STATE_PREPARED; onCompletion copies it into mCurrentPosition.
     */
    private long videoDuration = 0;

    /**
     * Order matters: initController must run before setVideoController, or a null controller would
     * be attached and no overlay shown.
     */
    public YYVideoView(Context context) {
        super(context);
        mContext = context;
        // getContext() returns the context given to super, so a context that is not a
        // ThemedReactContext throws ClassCastException here.
        mThemedReactContext = (ThemedReactContext) getContext();
        // 生命周期事件
        mThemedReactContext.addLifecycleEventListener(this);
        initController();
        myVideoView = this;
        // 设置VideoController
        setVideoController(controller);
        // 监听播放状态
        addOnVideoViewStateChangeListener(mOnVideoViewStateChangeListener);
    }

    /**
     * Only records the context; the controller, state listener and lifecycle registration are set
     * up only in the single-argument constructor.
     */
    public YYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public YYVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * 设置自动播放
     *
     * @param auto 是否自动播放
     */
    public void setAuto(boolean auto) {
        this.isAuto = auto;
    }

    public boolean getAuto(){
        return this.isAuto;
    }
    /**
     * 设置视频地址
     */
    public void setVideoUrl(String url) {
        videoUrl=url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }


    /**
     * Runs the cutout check, then builds the black, full-size container that later holds the
     * render view and the controller.
     */
    @Override
    protected void initView() {
        checkCutout();
        CutoutUtil.adaptCutoutAboveAndroidP(getContext(), false);
        mPlayerContainer = new FrameLayout(getContext());
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mPlayerContainer, params);
    }

    /**
     * Tears down any previous render view before creating a new one bound to the current
     * mMediaPlayer, so only one surface ever renders.
     */
    @Override
    protected void addDisplay() {
        if(mRenderView != null){
            mPlayerContainer.removeAllViews();
            mRenderView.release();
        }
        if (mUsingSurfaceView) {
            //surfaceView显示
            mRenderView = new SurfaceRenderView(getContext(), mMediaPlayer);
        } else {
            //textureView显示
            mRenderView = new TextureRenderView(getContext(), mMediaPlayer);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        // Index 0 puts the render view beneath the controller, so the controller draws on top of
        // the video.
        mPlayerContainer.addView(mRenderView.getView(), 0, params);
    }

    // needAdaptCutout: 是否需要适配刘海屏
    protected boolean mNeedAdaptCutout;

    /**
     * mPadding becomes the status bar height only when the cutout can be used; otherwise it stays
     * 0.
     */
    private void checkCutout() {
        mNeedAdaptCutout = CutoutUtil.allowDisplayToCutout(getContext());
        if (mNeedAdaptCutout) {
            mPadding = (int) PlayerUtils.getStatusBarHeight(getContext());
        }
        Log.d("tag", "needAdaptCutout: " + mNeedAdaptCutout + " padding: " + mPadding);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    /**
     * 设置控制器，传null表示移除控制器
     */
    @Override
    public void setVideoController(@Nullable BaseVideoController mediaController) {
        // The old controller leaves the container first, so swapping controllers never stacks two
        // overlays; passing null simply removes it.
        mPlayerContainer.removeView(mVideoController);
        mVideoController = mediaController;
        if (mediaController != null) {
            mediaController.setMediaPlayer(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            mPlayerContainer.addView(mVideoController, params);
        }
    }

    /**
     * Marks the position as the full duration and resets saved progress to 0, so a later start
     * begins from the top; for example, with a duration of 30000, mCurrentPosition becomes 30000
     * and the saved value becomes 0.
     */
    @Override
    public void onCompletion() {
        setPlayState(STATE_PLAYBACK_COMPLETED);
        setKeepScreenOn(false);
        mCurrentPosition = videoDuration;
        if (mProgressManager != null)
            mProgressManager.saveProgress(mUrl, 0);
    }

    /**
     * 重新开始播放
     */
    @Override
    public void replay(boolean resetPosition) {
        // With resetPosition false after completion, mCurrentPosition still holds videoDuration
        // from onCompletion.
        if (resetPosition) {
            mCurrentPosition = 0;
        }
        startPrepare(true);
    }

    /**
     * Removing before sending keeps a single polling chain, even when STATE_PLAYING arrives more
     * than once.
     */
    private void startProgressHandler() {
        progressHandler.removeMessages(SHOW_PROGRESS);
        progressHandler.sendEmptyMessage(SHOW_PROGRESS);
    }

    // 播放中每200ms轮询一次进度
    @SuppressLint("HandlerLeak")
    private final Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    // The chain re-arms only while in a playback state; the first tick outside one
                    // ends it.
                    if (myVideoView != null && myVideoView.isInPlaybackState()) {
                         long pos = myVideoView.getCurrentPosition();
                        long duration = myVideoView.getDuration();
                        // Buffered amount in milliseconds, e.g. a 60000 ms video that is 25%
                        // buffered gives 60000 * 25 / 100 = 15000.
                        long bufferPercentage = duration * myVideoView.getBufferedPercentage() / 100;
                        msg = obtainMessage(SHOW_PROGRESS);
                        // A fresh message each tick, sent 200 ms later, keeps the chain running.
                        sendMessageDelayed(msg, 200);
                    }
                    break;
            }
        }
    };

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    private OnVideoViewStateChangeListener mOnVideoViewStateChangeListener = new OnVideoViewStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
            // 播放状态改变回调 STATE_PLAYING、STATE_PAUSED等
            WritableMap message = Arguments.createMap();
            // Only the states below emit events; other states, such as idle or preparing, send
            // nothing.
            switch (playState) {
                case STATE_PREPARED:
                    Log.d("tag","STATE_PREPARED");
                    // getVideoSize returns {width, height}, which is passed on so the render view
                    // can size itself.
                    int[] videoSize=myVideoView.getVideoSize();
                    int screenWidth = ScreenUtil.getWidth(mContext);
                    myVideoView.onVideoSizeChanged(videoSize[0],videoSize[1]);
                    Log.d("tag","视频宽："+videoSize[0]);
                    Log.d("tag","视频高："+videoSize[1]);
                    // Sent as a string, e.g. a duration of 12345 gives {onPrepared: "12345"} on
                    // onVideoPrepared.
                    videoDuration = myVideoView.getDuration();
                    sendEventString("onPrepared",String.valueOf(videoDuration),EVENT_PREPARED);
                    break;


                case STATE_PLAYING:
                    sendEventBoolean("onStart",true,EVENT_START);
                    // Every transition to playing starts a chain, after removing any pending one.
                    // Pause and release remove pending messages so chains do not pile up.
                    startProgressHandler();
                    break;

                case STATE_PAUSED:
                    // Cancels the pending tick so a paused player stops polling; STATE_PLAYING
                    // starts a new chain.
                    progressHandler.removeMessages(SHOW_PROGRESS);
                    sendEventBoolean("onPause",true,EVENT_PAUSE);
                    break;

                case STATE_PLAYBACK_COMPLETED:
                    sendEventBoolean("onEnd",true,EVENT_END);
                    break;

                case STATE_ERROR:
                    sendEventBoolean("onError",true,EVENT_ERROR);
                    break;
            }
        }
    };

    /**
     * Maps controller view ids to direct events; most carry true, while onGoBack and onDo carry
     * false.
     */
    private void initController() {
        controller = new YYVideoController(mContext, new YYVideoController.onControllerClick() {
            @Override
            public void onClick(int viewId) {
                switch (viewId) {
                    case R.id.back:
                        // The player is released before JS hears onGoBack, so playback has already
                        // stopped when the event arrives.
                        myVideoView.release();
                        sendEventBoolean("onGoBack",false,EVENT_GOBACK);
                        break;
                    case R.id.add_comment:
                        sendEventBoolean("onAddComment",true,EVENT_ADD_COMMENT);
                        break;
                    case R.id.ln_comment:
                        sendEventBoolean("onComment",true,EVENT_COMMENT);
                        break;
                    case R.id.ln_like:
                        sendEventBoolean("onLike",true,EVENT_LIKE);
                        break;
                    case R.id.ln_share:
                        sendEventBoolean("onShare",true,EVENT_SHARE);
                        break;
                    case R.id.img_do:
                        sendEventBoolean("onDo",false,EVENT_DO);
                        break;
                    case R.id.ln_userinfo:
                        sendEventBoolean("onUserInfo",true,EVENT_USER_INFO);
                        break;
                    case R.id.bt_add:
                        sendEventBoolean("onAttent",true,EVENT_ATTENT);
                        break;
                    case R.id.ln_topic:
                        sendEventBoolean("onTopic",true,EVENT_ON_TOPIC);
                        break;
                    // viewId 99 raises onDLike from a single click, just as it does from onDClick
                    // below.
                    case 99:
                        sendEventBoolean("onDLike",true,EVENT_DLIKE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDClick(int viewId) {
                switch (viewId) {
                    case 99:
                        sendEventBoolean("onDLike",true,EVENT_DLIKE);
                        break;
                    default:
                        break;
                }
            }
        });
        // Orientation handling starts off; setEnableOrientation below can turn it on later.
        controller.setEnableOrientation(false);
    }

    public void setEnableOrientation(boolean enableOrientation){
        controller.setEnableOrientation(enableOrientation);
    }

    public void setNetWarning(boolean enable){
        controller.setNetWarning(enable);
    }

    /**
     * Sends a direct event to the React view with this view's id, carrying one string entry.
     */
    public void sendEventString(String key, String value,String event){
        WritableMap message = Arguments.createMap();
        message.putString(key, value);
        mThemedReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                myVideoView.getId(),
                event,
                message
        );
    }

    /**
     * Same as sendEventString, but the single entry is a boolean.
     */
    public void sendEventBoolean(String key, boolean value,String event){
        WritableMap message = Arguments.createMap();
        message.putBoolean(key, value);
        mThemedReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                myVideoView.getId(),
                event,
                message
        );
    }

    public YYVideoController getController() {
        return controller;
    }


    /**
     * After the base class prepares, the view is measured and laid out again so the new video size
     * takes effect at once.
     */
    @Override
    public void onPrepared() {
        super.onPrepared();
        reLayout();
        requestLayout();
    }

    @Override
    public void release() {
        // Unregisters from the shared VideoViewManager first, whatever state the player is in.
        VideoViewManager.instance().removeVideoView(this);
        if (mVideoController != null) {
            mVideoController.hideNetWarning();
        }
        // Teardown runs only once: a second release finds the idle state and skips straight to
        // cancelling polling and super.release().
        if (!isInIdleState()) {
            saveProgress();
            // mMediaPlayer is nulled after release, so later calls must go through a state check
            // before touching it.
            mMediaPlayer.release();
            mMediaPlayer = null;
            if (mAssetFileDescriptor != null) {
                try {
                    mAssetFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            setKeepScreenOn(false);
            if (audioFocusHelper != null) {
                audioFocusHelper.abandonFocus();
            }
            if (mRenderView != null) {
                // Only the render view leaves the container; the controller stays.
                mPlayerContainer.removeView(mRenderView.getView());
                mRenderView.release();
                mRenderView = null;
            }
            // Going back to STATE_IDLE notifies the listener, but idle sends no JS event.
            mCurrentPosition = 0;
            setPlayState(STATE_IDLE);
        }
         // Runs even when already idle, so no stray progress tick survives release.
         progressHandler.removeMessages(SHOW_PROGRESS);
        super.release();
    }


    @Override
    public void start() {
        // started is true only when playback was started from idle or resumed from a playback
        // state; keep-screen-on and audio focus are requested only then.
        boolean started = true;
        if (isInIdleState()) {
            startPlay();
        } else if (isInPlaybackState()) {
            startInPlaybackState();
        } else {
            started = false;
        }
        if (started) {
            setKeepScreenOn(true);
            if (audioFocusHelper != null) {
                audioFocusHelper.requestFocus();
            }
        }
        // Layout is forced on every call, even when nothing started.
        reLayout();
        requestLayout();
    }

    /**
     * 开始播放
     */
    @Override
    protected void startPlay() {
        // Registration with the manager comes before the network warning check, so the view is
        // registered even when the warning stops playback.
        VideoViewManager.instance().addVideoView(this);
        // 需要提示网络状态时不播放
        if (showNetWarning()) return;
        // 注册音频焦点改变事件
        audioFocusHelper = new YYVideoAudioFocusHelper(this);
        // Restores the saved progress for mUrl into mCurrentPosition before the player is created
        // and prepared.
        if (mProgressManager != null)
            mCurrentPosition = mProgressManager.getSavedProgress(mUrl);
        // initPlayer must come before startPrepare, which prepares the player that initPlayer
        // creates.
        initPlayer();
        startPrepare(true);
    }


    @Override
    protected void setPlayState(int playState) {
        // The state is stored before anyone is notified, so listeners that query the view see the
        // new state; the controller hears first, then listeners in list order.
        this.mCurrentPlayState = playState;
        if (mVideoController != null){
            mVideoController.setPlayState(playState);
        }
        if (mOnVideoViewStateChangeListeners != null) {
            for (int i = 0, z = mOnVideoViewStateChangeListeners.size(); i < z; i++) {
                OnVideoViewStateChangeListener listener = mOnVideoViewStateChangeListeners.get(i);
                if (listener != null) {
                    listener.onPlayStateChanged(playState);
                }
            }
        }
    }


    @Override
    protected void startPrepare(boolean reset) {
        // Measures and places the view before the base class starts preparing.
        reLayout();
        requestLayout();
        super.startPrepare(reset);
    }


    /**
     * 跳转到指定位置播放
     *
     * @param msec 要跳转的位置
     */
    @Override
    public void seekTo(long msec) {
        // Outside a playback state the target is stored as mCurrentPosition and playback is
        // started; the player seeks to it once prepared.
        if (isInPlaybackState()) {
            // Prepared player: seeks in place without changing state.
            mMediaPlayer.seekTo(msec);
        } else {
            mCurrentPosition = msec;
            start();
        }
    }

    /**
     * Each layout request also runs reLayout right away, so this view is measured and placed at
     * once instead of waiting for the next layout pass.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        reLayout();
    }

    public void reLayout(){
        // Skipped until the view has a non-zero size; this size is reused as exact measure specs.
        if (getWidth() > 0 && getHeight() > 0) {
            measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            int left = getLeft() + getPaddingLeft();
            int top = getTop() + getPaddingTop();
            // The padding is added to both edges, so the width stays the same: left 0, width 1080
            // and left padding 10 give layout(10, ..., 1090, ...).
            int right = getLeft() + getWidth() + getPaddingLeft();
            int bottom = getTop() + getHeight() + getPaddingTop();
            layout(left, top, right, bottom);
        }
    }


    private void reLayout(View v){
        if (v == null) {
            return;
        }
        v.measure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));

        v.layout(v.getLeft(),v.getTop(),v.getMeasuredWidth(),v.getMeasuredHeight());
    }

    @Override
    public void pause() {
        // Acts only while playing; STATE_PAUSED reaches the listener, which cancels polling and
        // sends onVideoPause.
        if (isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
            setKeepScreenOn(false);
        }
    }

    @Override
    public void resume() {
        // Resumes only a prepared, non-playing player. onHostResume calls it only for a player
        // that onHostPause paused.
        if (isInPlaybackState() && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            // STATE_PLAYING restarts the progress chain and sends onVideoStart through the
            // listener.
            setPlayState(STATE_PLAYING);
            Log.i("tag","===>"+audioFocusHelper);
            setKeepScreenOn(true);
        }
    }


    @Override
    public void startFullScreen() {
        // ISFULL true is sent before the guards, so JS hears it even when already full screen or
        // when no decor view exists.
        WritableMap message = Arguments.createMap();
        message.putBoolean("isFull",true);
        sendEvent(mThemedReactContext,"ISFULL",message);

        if (mIsFullScreen) return;
        if (getDecorView() == null) return;
        if (mHideNavBarView == null) {
            mHideNavBarView = new View(getContext());
        }
        // An empty view is added to the container; the stop methods remove it again.
        mPlayerContainer.addView(mHideNavBarView);

        View decorView = getActivity().getWindow().getDecorView();
        //添加这一行，播放器在全屏的时候将应用的状态栏隐藏
        int flag;
        // IMMERSIVE_STICKY exists only from KitKat onward, so older devices get just the hide
        // flags.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // 隐藏状态栏
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY; //防止状态栏显示
        }else{
            flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        decorView.setSystemUiVisibility(flag);
        decorView.setBackgroundColor(Color.BLACK);
        // The container leaves this view and joins the activity's content view, so it covers the
        // whole window.
        removeView(mPlayerContainer);
        ViewGroup contentView = NiceUtil.scanForActivity(mContext).findViewById(android.R.id.content);

        contentView.addView(mPlayerContainer);
        mIsFullScreen = true;
        setPlayerState(PLAYER_FULL_SCREEN);

    }

    @Override
    public void startTinyScreen() {
        Log.d("tag","--》进入竖屏");
        // Returns before sending ISFULL, so an already full-screen view sends nothing.
        if (mIsFullScreen) return;

        WritableMap message = Arguments.createMap();
        message.putBoolean("isFull",false);
        sendEvent(mThemedReactContext,"ISFULL",message);

        ViewGroup decorView = getDecorView();
        if (decorView == null) return;
        if (mHideNavBarView == null) {
            mHideNavBarView = new View(getContext());
        }
        mPlayerContainer.addView(mHideNavBarView);
        Window win = getActivity().getWindow();
        win.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        win.getDecorView().setBackgroundColor(Color.BLACK);
        removeView(mPlayerContainer);
        ViewGroup contentView = NiceUtil.scanForActivity(mContext).findViewById(android.R.id.content);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The status bar height is truncated to int when used as padding; for example, 72 and a
        // navigation bar of 126 give top padding 72 and bottom padding 126.
        double statusBarHeight = PlayerUtils.getStatusBarHeight(getContext());
        int bottom =  PlayerUtils.getNavigationBarHeight(getContext());
        params.setMargins(0, 0, 0, 0);
        contentView.setBackgroundColor(Color.BLACK);
        decorView.setBackgroundColor(Color.BLACK);

        mPlayerContainer.setPadding(0,(int)statusBarHeight, 0,bottom);
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        decorView.addView(mPlayerContainer,params);
        mIsFullScreen = true;
        setPlayerState(PLAYER_FULL_SCREEN);

    }

    @Override
    public void stopTinyScreen() {
        if (!mIsFullScreen) return;

        WritableMap message = Arguments.createMap();
        message.putBoolean("isFull",false);
        sendEvent(mThemedReactContext,"ISFULL",message);

        ViewGroup decorView = getDecorView();
        if (decorView == null) return;


        mPlayerContainer.removeView(mHideNavBarView);
        Window win = getActivity().getWindow();
        win.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // View.VISIBLE has the value 0, the same as SYSTEM_UI_FLAG_VISIBLE, so this clears the
        // hiding flags.
        win.getDecorView().setSystemUiVisibility(View.VISIBLE);
        decorView.removeView(mPlayerContainer);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Clears the bar padding set by startTinyScreen before the container returns to this view.
        mPlayerContainer.setPadding(0, 0, 0, 0);
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        addView(mPlayerContainer, params);
        mIsFullScreen = false;
        setPlayerState(PLAYER_NORMAL);

    }

    @Override
    public void stopFullScreen() {
        if (!mIsFullScreen) return;

        // Unlike startFullScreen, ISFULL false is sent only after the full-screen guard passes.
        WritableMap message = Arguments.createMap();
       message.putBoolean("isFull",false);
        sendEvent(mThemedReactContext,"ISFULL",message);
        View decorView = getDecorView();
        if (decorView == null) return;

        mPlayerContainer.removeView(mHideNavBarView);
        Window win = getActivity().getWindow();
        win.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        decorView = win.getDecorView();
        decorView.setSystemUiVisibility(View.VISIBLE);


        Activity activity = NiceUtil.scanForActivity(mContext);
        // The container is removed from the content view, where startFullScreen placed it, then
        // added back to this view.
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        contentView.removeView(mPlayerContainer);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mPlayerContainer, params);
        mIsFullScreen = false;
        setPlayerState(PLAYER_NORMAL);

    }

    /**
     * Emits a global device event that is not tied to any view id, so JS listeners for the event
     * name receive it from every instance.
     */
    public static void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    @Override
    public void onHostResume() {
        // Resumes only a player that onHostPause paused; a video the user paused stays paused. The
        // flag is cleared either way.
        if (myVideoView!=null&&mPausedByHost){
            myVideoView.resume();
        }
        mPausedByHost = false;
    }

    @Override
    public void onHostPause() {
        // The flag is set only when this call actually paused playback.
        if (myVideoView!=null&&myVideoView.isPlaying()) {
            myVideoView.pause();
            mPausedByHost = true;
        }
    }

    @Override
    public void onHostDestroy() {
        // Releases the player before unregistering, so no lifecycle callback reaches a released
        // view later.
        myVideoView.release();
        mThemedReactContext.removeLifecycleEventListener(this);
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
