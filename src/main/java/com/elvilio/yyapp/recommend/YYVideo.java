/*
 * Wraps the library VideoView as an embeddable player that listens to its own play-state changes,
 * restarts preparation through its own lifecycle overrides and forces an immediate measure and
 * layout around start and prepare. setPlayState pushes each new state to the controller and to the
 * registered listeners, this view included. From those states it records the duration on prepare
 * and runs a Handler that reposts itself every 200 ms while playing. It stops that Handler on
 * pause and release. The full-screen methods move the shared mPlayerContainer between this view,
 * the activity content view and the decor view, tracking the move in mIsFullScreen.
 */
package com.elvilio.yyapp.recommend;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videocontroller.CutoutUtil;
import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.dueeeke.videoplayer.render.SurfaceRenderView;
import com.dueeeke.videoplayer.render.TextureRenderView;
import com.dueeeke.videoplayer.util.PlayerUtils;
import com.elvilio.yyapp.yyvideo.NiceUtil;
import com.elvilio.yyapp.yyvideo.ScreenUtil;
import com.elvilio.yyapp.yyvideo.YYVideoAudioFocusHelper;
import com.elvilio.yyapp.yyvideo.YYVideoController;

import java.io.IOException;

public class YYVideo extends VideoView implements OnVideoViewStateChangeListener{
    private Context mContext;
    private boolean isAuto = false;
    private String videoUrl;
    private YYVideoController controller;
    protected boolean mNeedAdaptCutout;
    private boolean mIsMute = false;
    private int mPadding = 0;
    private YYVideoAudioFocusHelper audioFocusHelper;
    /**
     * Duration captured when the player reaches STATE_PREPARED; onCompletion uses it as the final
     * position.
     */
    private long videoDuration = 0;
    private final static int SHOW_PROGRESS = 1;
    /**
     * Points at this view so the Handler and the state callback can reach the player; only the
     * single-argument constructor assigns it.
     */
    private YYVideo myVideoView;

    /**
     * Only this constructor builds the YYVideoController, sets myVideoView and registers the view
     * as its own state listener. setVideoController needs mPlayerContainer to exist already, and
     * initView creates it.
     */
    public YYVideo(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initController(context);
        myVideoView = this;
        setVideoController(controller);
        this.addOnVideoViewStateChangeListener(this);

    }

    /**
     * Unlike the single-argument constructor, this one adds no controller and no self-listener, so
     * getController returns null and onPlayStateChanged is not driven by this view.
     */
    public YYVideo(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public YYVideo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * 单双击监听的处理暂时未做
     */
    private void initController(Context context) {
        controller = new YYVideoController(context, new YYVideoController.onControllerClick(){
            @Override
            public void onClick(int type) {
            }

            @Override
            public void onDClick(int type) {
            }
        });
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    public boolean getAuto() {
        return isAuto;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Always returns true and does nothing else.
     */
    @Override
    public boolean onBackPressed() {
            return true;
    }

    @Override
    protected void initView() {
        // The cutout check runs before the container is built, so mPadding is already fixed
        // (status-bar height, or 0 when the cutout is not allowed) when the view is laid out.
        checkCutout();
        CutoutUtil.adaptCutoutAboveAndroidP(getContext(), false);
        mPlayerContainer = new FrameLayout(getContext());
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(mPlayerContainer, params);
    }

    /**
     * Swaps in a fresh render view: any old one is detached and released first, so the new surface
     * or texture view is the only renderer bound to mMediaPlayer.
     */
    @Override
    protected void addDisplay() {
        if (mRenderView != null) {
            mPlayerContainer.removeAllViews();
            mRenderView.release();
        }
        if (mUsingSurfaceView) {
            mRenderView = new SurfaceRenderView(getContext(), this.mMediaPlayer);
        } else {
            mRenderView = new TextureRenderView(getContext(), this.mMediaPlayer);
        }
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        // Index 0 puts the render view under any later children such as the controller, so the
        // controls draw above the video.
        mPlayerContainer.addView(mRenderView.getView(), 0, params);
    }

    private void checkCutout() {
        mNeedAdaptCutout = CutoutUtil.allowDisplayToCutout(getContext());
        if (mNeedAdaptCutout) {
            mPadding = (int) PlayerUtils.getStatusBarHeight(getContext());
        }
        Log.d("tag","needAdaptCutout: "+mNeedAdaptCutout+" padding: "+mPadding);
    }

    @Override
    public void setVideoController(@Nullable BaseVideoController mVideoController) {
        // The previous controller view is detached before the new one is added; passing null
        // leaves the player with no controller.
        mPlayerContainer.removeView(this.mVideoController);
        this.mVideoController = mVideoController;
        if (mVideoController != null) {
            mVideoController.setMediaPlayer(this);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0,0,0,0);
            mPlayerContainer.addView(this.mVideoController, params);
        }
    }

    @Override
    public void onCompletion() {
        setPlayState(STATE_PLAYBACK_COMPLETED);
        setKeepScreenOn(false);
        // Pins the position to the stored duration, while progress 0 is saved for the URL. A
        // following startPlay then reads back 0 and begins from the start.
        mCurrentPosition = videoDuration;
        if (mProgressManager != null) {
            mProgressManager.saveProgress(mUrl, 0);
        }
    }

    @Override
    public void replay(boolean resetPosition) {
        if (resetPosition) {
            mCurrentPosition = 0;
        }
        startPrepare(true);
    }

    private void startProgressHandler(){
        // 发送空消息
        progressHandler.sendEmptyMessage(SHOW_PROGRESS);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view. Each
     * SHOW_PROGRESS message schedules the next one 200 ms later for as long as the player stays in
     * a playback state. The loop ends on its own once that check fails, or when pause or release
     * removes the pending message.
     */
    @SuppressLint("HandlerLeak")
    private final Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    if(myVideoView != null&&myVideoView.isInPlaybackState()){
                        // 得到当前已经播放的时间
                        long position = myVideoView.getCurrentPosition();
                        // Buffered percentage is scaled by the duration, e.g. 40 percent of 60000
                        // ms gives 40*60000/100 = 24000 ms; the long multiply avoids int overflow.
                        long bufferedPosition = (myVideoView.getBufferedPercentage()*myVideoView.getDuration())/100;
                        // 每隔200ms更新一次进度条
                        sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 200);
                    }
            }
        }
    };

    @Override
    public void onPlayerStateChanged(int playerState) {

    }


    /**
     * Called from setPlayState because the single-argument constructor registered this view as a
     * listener.
     */
    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_PREPARED:
                Log.d("tag","STATE_PREPARED");
                // Size is an array of width then height from the player; it is fed back through
                // onVideoSizeChanged so the render view is resized once preparation finishes.
                int size[] =myVideoView.getVideoSize();
                ScreenUtil.getWidth(mContext);
                //这里是为了显示视频的，正常是要根据需要修改
                myVideoView.onVideoSizeChanged(size[0],size[1]);
                //打印寬高
                Log.d("tag","视频宽："+ size[0]);
                Log.d("tag","视频高："+size[1]);
                videoDuration = myVideoView.getDuration();
                break;
            // Every transition into STATE_PLAYING, including resume after a pause, restarts the
            // 200 ms progress loop.
            case VideoView.STATE_PLAYING:
                startProgressHandler();
                break;
            case VideoView.STATE_PAUSED:
                progressHandler.removeMessages(SHOW_PROGRESS);
                break;
        }
    }
    @Override
    public void onPrepared() {
        super.onPrepared();
        reLayout();
        this.requestLayout();
    }

    /**
     * Order matters: progress is saved while mMediaPlayer still exists, and only then is the
     * player released and set to null. The render view is torn down before the state drops to
     * idle.
     */
    @Override
    public void release(){
        VideoViewManager.instance().removeVideoView(this);

        if (mVideoController != null) {
            mVideoController.hideNetWarning();
        }

        // An idle view has no player to release, so only the manager, the net warning and the
        // Handler are handled.
        if (!isInIdleState()) {
            //释放之前保存进度
            saveProgress();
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
                mPlayerContainer.removeAllViews();
                mRenderView.release();
            }
            mCurrentPosition = 0;
            setPlayState(STATE_IDLE);
        }
        // Clears any pending progress tick so the Handler does not poll a released player.
        progressHandler.removeMessages(SHOW_PROGRESS);
        super.release();
    }

    /**
     * From idle, start runs the full startPlay path; from a playback state, it resumes in place.
     * In other states, such as preparing, only the relayout runs. The screen is kept on and audio
     * focus requested only when one of the first two branches ran.
     */
    @Override
    public void start() {
        boolean started = false;
        if(isInIdleState()){
            started =true;
            startPlay();
        }else if(isInPlaybackState()){
            started = true;
            startInPlaybackState();
        }
        if(started){
            //保持屏幕常亮
            setKeepScreenOn(true);
            if (audioFocusHelper != null) {
                audioFocusHelper.requestFocus();
            }
        }
        reLayout();
        this.requestLayout();
    }

    @Override
    protected void startPlay() {
        VideoViewManager.instance().addVideoView(this);
        // When the network warning is shown, playback stops here: the view stays registered with
        // the manager but no player is created.
        if (showNetWarning()) {
            return;
        }
        // The saved position is restored before initPlayer and startPrepare, so preparation starts
        // with mCurrentPosition already holding the resume point.
        if (mProgressManager != null) {
            mCurrentPosition = mProgressManager.getSavedProgress(mUrl);
        }
        initPlayer();
        startPrepare(true);
    }

    @Override
    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
        // The listener count is read once before the loop, and null entries are skipped; the
        // controller always hears of a state before the listeners do.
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
        // The view is measured and laid out before the base class starts preparing.
        reLayout();
        this.requestLayout();
        super.startPrepare(reset);
    }

    @Override
    public void seekTo(long pos) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(pos);
        } else {
            // Outside playback state (idle, preparing) the target is stored and playback started;
            // onPrepared seeks to it.
            mCurrentPosition = pos;
            start();
        }
    }

    /**
     * Each layout request is followed by a synchronous measure and layout. reLayout calls measure
     * and layout directly, not requestLayout, so this does not recurse.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        reLayout();
    }


    /**
     * Forces an immediate measure and layout at the current size and place, skipping views not yet
     * sized (width or height 0). With left 10 and width 300, the horizontal bounds stay 10 to 310.
     */
    public void reLayout() {
        if (this.getWidth() > 0 && this.getHeight() > 0) {
            this.measure(View.MeasureSpec.makeMeasureSpec(this.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(this.getHeight(), View.MeasureSpec.EXACTLY));
            this.layout(this.getLeft(), this.getTop(),
                    this.getWidth() + this.getLeft(), this.getHeight() + this.getTop());
        }
    }

    /**
     * Only acts when the player is actually playing; the STATE_PAUSED it sets also stops the
     * progress Handler through onPlayStateChanged.
     */
    @Override
    public void pause() {
        if(isPlaying()){
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
            setKeepScreenOn(false);
        }
    }

    @Override
    public void resume() {
        // Restarts only a prepared player that is not already playing; setting STATE_PLAYING
        // restarts the progress loop.
        if (isInPlaybackState()&&(!mMediaPlayer.isPlaying()))  {
                mMediaPlayer.start();
                setPlayState(STATE_PLAYING);
                Log.i("tag","===>"+audioFocusHelper);
                setKeepScreenOn(true);
        }


    }

    @Override
    public void startFullScreen(){
        // Both start methods share mIsFullScreen, so neither runs while the other mode is active.
        if (mIsFullScreen) return;
        if (getDecorView() == null) return;
        if (mHideNavBarView == null) {
            mHideNavBarView = new View(getContext());
        }
        mPlayerContainer.addView(mHideNavBarView);
        Window window = getActivity().getWindow();
        View decorView = window.getDecorView();
        // From KitKat on, the immersive sticky flag is added so the hidden bars stay hidden after
        // a swipe reveals them.
        int option = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
                ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                : View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(option);
        decorView.setBackgroundColor(Color.BLACK);
        // The container must leave this view before it joins the content view, because a view can
        // have only one parent.
        this.removeView(mPlayerContainer);
        ViewGroup contentView = NiceUtil.scanForActivity(mContext).findViewById(Window.ID_ANDROID_CONTENT);
        contentView.addView(mPlayerContainer);
        mIsFullScreen = true;
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    /**
     * Despite its name, this enters a full-window mode: the container is moved onto the decor view
     * and padded clear of the system bars.
     */
    @Override
    public void startTinyScreen() {
        Log.d("tag","--》进入竖屏");
        if (mIsFullScreen) return;
        if (getDecorView() == null) return;
        if (mHideNavBarView == null) {
            mHideNavBarView = new View(getContext());
        }
        mPlayerContainer.addView(mHideNavBarView);
        Window window = getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setBackgroundColor(Color.BLACK);
        this.removeView(mPlayerContainer);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup contentView = NiceUtil.scanForActivity(mContext).findViewById(Window.ID_ANDROID_CONTENT);
        int statusBarHeight = (int)PlayerUtils.getStatusBarHeight(getContext());
        int barBottom = PlayerUtils.getNavigationBarHeight(getContext());
        params.setMargins(0,0,0,0);
        contentView.setBackgroundColor(Color.BLACK);
        getDecorView().setBackgroundColor(Color.BLACK);

        // The padding keeps video off the system bars; e.g. a 72 px status bar and a 144 px
        // navigation bar give top padding 72 and bottom padding 144.
        mPlayerContainer.setPadding(0,statusBarHeight,0,barBottom);
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        getDecorView().addView(mPlayerContainer, params);
        mIsFullScreen = true;
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    /**
     * Must pair with startTinyScreen, since it detaches the container from the decor view and
     * clears the padding that method added.
     */
    @Override
    public void stopTinyScreen() {
        if(!mIsFullScreen) return;
        if (getDecorView() == null) return;
        mPlayerContainer.removeView(mHideNavBarView);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        getDecorView().removeView(mPlayerContainer);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPlayerContainer.setPadding(0,0,0,0);
        // Restores the container with a white background, though initView created it black.
        mPlayerContainer.setBackgroundColor(Color.WHITE);
        this.addView(mPlayerContainer, params);
        mIsFullScreen = false;
        setPlayerState(PLAYER_NORMAL);
    }

    /**
     * Must pair with startFullScreen, since it detaches the container from the activity content
     * view, where that method placed it.
     */
    @Override
    public void stopFullScreen(){
        if (!mIsFullScreen) return;
        if (getDecorView() == null) return;
        mPlayerContainer.removeView(mHideNavBarView);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        ViewGroup contentView = NiceUtil.scanForActivity(mContext).findViewById(Window.ID_ANDROID_CONTENT);
        contentView.removeView(mPlayerContainer);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(mPlayerContainer,params);
        mIsFullScreen = false;
        setPlayerState(PLAYER_NORMAL);
    }

    /**
     * Returns the controller built by the single-argument constructor, even if setVideoController
     * later replaced the one in use.
     */
    public YYVideoController getController(){
        return controller;
    }

    /**
     * Applies to the controller in use, also one a layout-built view was given by its screen.
     */
    public void setEnableOrientation(boolean enable){
        if (mVideoController != null) {
            mVideoController.setEnableOrientation(enable);
        }
    }


    /**
     * Only takes effect when the controller in use is a YYVideoController; any other controller,
     * or none, is left as is.
     */
    public void setNetWarning(boolean flag){
        if (mVideoController instanceof YYVideoController) {
            ((YYVideoController) mVideoController).setNetWarning(flag);
        }

    }
}
