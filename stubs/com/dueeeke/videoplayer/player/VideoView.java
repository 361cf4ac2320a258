// Stand-in for the DKVideoPlayer library (com.dueeeke.videoplayer, 2.x/3.0 era): only the members this app calls.
// It plays through android.media.MediaPlayer (see IjkPlayer).
package com.dueeeke.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.controller.MediaPlayerControl;
import com.dueeeke.videoplayer.ijk.IjkPlayer;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.TextureRenderView;
import com.dueeeke.videoplayer.util.PlayerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 播放器: runs the play states idle → preparing → prepared → playing ⇄ paused → completed (or
 * error) and tells them to the controller first, then to every state listener. A prepared player
 * starts at once (at the position set by skipPositionWhenPlay, if any).
 */
public class VideoView extends FrameLayout implements MediaPlayerControl, IjkPlayer.PlayerEventListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    protected IjkPlayer mMediaPlayer;
    protected PlayerFactory mPlayerFactory;
    protected BaseVideoController mVideoController;
    protected FrameLayout mPlayerContainer;
    protected IRenderView mRenderView;
    protected boolean mUsingSurfaceView;
    protected long mCurrentPosition;
    protected ProgressManager mProgressManager;
    protected String mUrl;
    protected Map<String, String> mHeaders;
    protected AssetFileDescriptor mAssetFileDescriptor;
    protected boolean mIsFullScreen;
    protected View mHideNavBarView;
    protected int mCurrentPlayState = STATE_IDLE;
    protected int mCurrentPlayerState = PLAYER_NORMAL;
    protected List<OnVideoViewStateChangeListener> mOnVideoViewStateChangeListeners;
    protected boolean mEnableParallelPlay;
    private boolean mIsLooping;
    private float mSpeed = 1.0f;
    private int mScreenScaleType;
    private int[] mVideoSize = {0, 0};

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        mPlayerContainer = new FrameLayout(getContext());
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 设置控制器, null 表示移除 */
    public void setVideoController(BaseVideoController mediaController) {
        mPlayerContainer.removeView(mVideoController);
        mVideoController = mediaController;
        if (mediaController != null) {
            mediaController.setMediaPlayer(this);
            mPlayerContainer.addView(mediaController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setPlayerFactory(PlayerFactory playerFactory) {
        mPlayerFactory = playerFactory;
    }

    public void setUrl(String url) {
        setUrl(url, null);
    }

    public void setUrl(String url, Map<String, String> headers) {
        mAssetFileDescriptor = null;
        mUrl = url;
        mHeaders = headers;
    }

    public void setLooping(boolean looping) {
        mIsLooping = looping;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    /** 0 fit (default), 3 fill, 5 center crop */
    public void setScreenScaleType(int screenScaleType) {
        mScreenScaleType = screenScaleType;
        if (mRenderView != null) {
            mRenderView.setScaleType(screenScaleType);
        }
    }

    /** Position (ms) the next playback starts from. */
    public void skipPositionWhenPlay(int position) {
        mCurrentPosition = position;
    }

    public void addOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        if (mOnVideoViewStateChangeListeners == null) {
            mOnVideoViewStateChangeListeners = new ArrayList<>();
        }
        mOnVideoViewStateChangeListeners.add(listener);
    }

    @Override
    public void start() {
        if (isInIdleState()) {
            startPlay();
        } else if (isInPlaybackState()) {
            startInPlaybackState();
        }
    }

    /** From idle: unless the net warning stops it, creates the player and prepares the source. */
    protected void startPlay() {
        if (showNetWarning()) {
            return;
        }
        if (mProgressManager != null) {
            mCurrentPosition = mProgressManager.getSavedProgress(mUrl);
        }
        initPlayer();
        startPrepare(false);
    }

    protected boolean showNetWarning() {
        if (mAssetFileDescriptor != null || (mUrl != null && !mUrl.startsWith("http"))) {
            return false; // 本地文件
        }
        return mVideoController != null && mVideoController.showNetWarning();
    }

    /** Creates the player from the factory (IjkPlayer by default) and adds the render view. */
    protected void initPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release(); // left over from a start without a source
        }
        mMediaPlayer = mPlayerFactory != null ? mPlayerFactory.createPlayer() : new IjkPlayer();
        mMediaPlayer.setPlayerEventListener(this);
        mMediaPlayer.initPlayer();
        mMediaPlayer.setLooping(mIsLooping);
        mMediaPlayer.setSpeed(mSpeed);
        addDisplay();
        if (mRenderView != null) {
            mRenderView.setScaleType(mScreenScaleType);
        }
        // the controller stays on top of the container, even when a subclass emptied it
        if (mVideoController != null && mVideoController.getParent() == null) {
            mPlayerContainer.addView(mVideoController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    protected void addDisplay() {
        if (mRenderView != null) {
            mPlayerContainer.removeView(mRenderView.getView());
            mRenderView.release();
        }
        // This stub always renders on a TextureRenderView and never reads mUsingSurfaceView,
        // whereas the library can render through a SurfaceView instead.
        mRenderView = new TextureRenderView(getContext(), mMediaPlayer);
        mPlayerContainer.addView(mRenderView.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Sets the source on the player (after a reset if asked) and prepares it asynchronously. */
    protected void startPrepare(boolean reset) {
        if (reset) {
            mMediaPlayer.reset();
        }
        boolean ok;
        if (mAssetFileDescriptor != null) {
            ok = mMediaPlayer.setDataSource(mAssetFileDescriptor);
        } else if (mUrl != null && mUrl.length() > 0) {
            ok = mMediaPlayer.setDataSource(mUrl, mHeaders);
        } else {
            ok = false; // 没有地址: stays idle, so a later start() begins again
        }
        if (ok) {
            mMediaPlayer.prepareAsync();
            if (mCurrentPlayState != STATE_ERROR) {
                setPlayState(STATE_PREPARING);
                setPlayerState(isFullScreen() ? PLAYER_FULL_SCREEN : PLAYER_NORMAL);
            }
        }
    }

    protected void startInPlaybackState() {
        // The library also requests audio focus and keeps the player container's screen on when
        // playback starts; this stub does neither, here or anywhere else.
        mMediaPlayer.start();
        setPlayState(STATE_PLAYING);
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (isInPlaybackState() && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    @Override
    public void replay(boolean resetPosition) {
        if (resetPosition) {
            mCurrentPosition = 0;
        }
        startPrepare(true);
    }

    /** Releases the player and the render view and goes back to idle. */
    public void release() {
        if (!isInIdleState()) {
            saveProgress();
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if (mRenderView != null) {
                mPlayerContainer.removeView(mRenderView.getView());
                mRenderView.release();
            }
            mCurrentPosition = 0;
            setPlayState(STATE_IDLE);
        }
    }

    protected void saveProgress() {
        if (mProgressManager != null && isInPlaybackState()) {
            mProgressManager.saveProgress(mUrl, getCurrentPosition());
        }
    }

    @Override
    public void seekTo(long pos) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    /** A player exists and is prepared (playing, paused, buffering or completed). */
    protected boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentPlayState != STATE_ERROR
                && mCurrentPlayState != STATE_IDLE && mCurrentPlayState != STATE_PREPARING;
    }

    protected boolean isInIdleState() {
        return mCurrentPlayState == STATE_IDLE;
    }

    @Override
    public long getCurrentPosition() {
        if (isInPlaybackState()) {
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
            return mCurrentPosition;
        }
        return 0;
    }

    @Override
    public long getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public int getBufferedPercentage() {
        return mMediaPlayer != null ? mMediaPlayer.getBufferedPercentage() : 0;
    }

    @Override
    public void setMute(boolean isMute) {
        if (mMediaPlayer != null) {
            float v = isMute ? 0.0f : 1.0f;
            mMediaPlayer.setVolume(v, v);
        }
    }

    @Override
    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSpeed(speed);
        }
    }

    @Override
    public float getSpeed() {
        return mSpeed;
    }

    /** {width, height} of the video, {0, 0} until the player reports it. */
    public int[] getVideoSize() {
        return mVideoSize;
    }

    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
        if (mOnVideoViewStateChangeListeners != null) {
            for (OnVideoViewStateChangeListener l : new ArrayList<>(mOnVideoViewStateChangeListeners)) {
                if (l != null) l.onPlayStateChanged(playState);
            }
        }
    }

    protected void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
        if (mVideoController != null) {
            mVideoController.setPlayerState(playerState);
        }
        if (mOnVideoViewStateChangeListeners != null) {
            for (OnVideoViewStateChangeListener l : new ArrayList<>(mOnVideoViewStateChangeListeners)) {
                if (l != null) l.onPlayerStateChanged(playerState);
            }
        }
    }

    // ---- player events

    @Override
    public void onPrepared() {
        if (mMediaPlayer == null) {
            return;
        }
        setPlayState(STATE_PREPARED);
        if (mMediaPlayer != null && mCurrentPlayState == STATE_PREPARED) {
            if (mCurrentPosition > 0) {
                mMediaPlayer.seekTo(mCurrentPosition);
            }
            startInPlaybackState();
        }
    }

    @Override
    public void onCompletion() {
        setPlayState(STATE_PLAYBACK_COMPLETED);
        setKeepScreenOn(false);
        mCurrentPosition = 0;
        if (mProgressManager != null) {
            mProgressManager.saveProgress(mUrl, 0);
        }
    }

    @Override
    public void onError() {
        setPlayState(STATE_ERROR);
        setKeepScreenOn(false);
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setPlayState(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setPlayState(STATE_BUFFERED);
        }
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        mVideoSize = new int[]{videoWidth, videoHeight};
        if (mRenderView != null) {
            mRenderView.setScaleType(mScreenScaleType);
            mRenderView.setVideoSize(videoWidth, videoHeight);
        }
    }

    // ---- screen modes

    protected Activity getActivity() {
        Activity activity = mVideoController == null ? null : PlayerUtils.scanForActivity(mVideoController.getContext());
        return activity != null ? activity : PlayerUtils.scanForActivity(getContext());
    }

    protected ViewGroup getDecorView() {
        Activity activity = getActivity();
        return activity == null ? null : (ViewGroup) activity.getWindow().getDecorView();
    }

    /** Moves the player container into the window's decor view. */
    @Override
    public void startFullScreen() {
        ViewGroup decorView = getDecorView();
        if (mIsFullScreen || decorView == null) return;
        // The library also hides the system bars before this move. This stub only moves the
        // container, so the bars stay visible in full screen.
        removeView(mPlayerContainer);
        decorView.addView(mPlayerContainer);
        mIsFullScreen = true;
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    @Override
    public void stopFullScreen() {
        ViewGroup decorView = getDecorView();
        if (!mIsFullScreen || decorView == null) return;
        // The library shows the system bars again when leaving full screen; this stub never
        // touches them.
        decorView.removeView(mPlayerContainer);
        addView(mPlayerContainer);
        mIsFullScreen = false;
        setPlayerState(PLAYER_NORMAL);
    }

    /** 小窗: not in this stand-in (the app's views override it). */
    @Override
    public void startTinyScreen() {
    }

    /**
     * Empty in this stub. The library's startTinyScreen moves the container into a small window
     * over the content view, and stopTinyScreen moves it back.
     */
    @Override
    public void stopTinyScreen() {
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public boolean onBackPressed() {
        return mVideoController != null && mVideoController.onBackPressed();
    }
}
