// Stand-in for the DKVideoPlayer library's IjkPlayer (com.dueeeke.videoplayer.ijk): only the members
// this app calls. It plays through android.media.MediaPlayer (IjkMediaPlayer stand-in).
package com.dueeeke.videoplayer.ijk;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The player a VideoView drives. Reports prepare, completion, errors, info and video size to its
 * {@link PlayerEventListener}.
 */
public class IjkPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnVideoSizeChangedListener {

    /** Events a player reports to its VideoView */
    public interface PlayerEventListener {
        void onError();

        void onCompletion();

        void onInfo(int what, int extra);

        void onPrepared();

        void onVideoSizeChanged(int width, int height);
    }

    protected IjkMediaPlayer mMediaPlayer;
    private PlayerEventListener mListener;
    private int mBufferedPercent;
    private boolean mLooping;
    private float mSpeed = 1.0f;

    public IjkPlayer() {
    }

    public void setPlayerEventListener(PlayerEventListener listener) {
        mListener = listener;
    }

    /** Creates the media player, then applies {@link #setOptions()}. */
    public void initPlayer() {
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        setOptions();
    }

    /** 子类在此设置播放器参数 (called once the media player exists) */
    public void setOptions() {
    }

    /** Sets the source; a failure is reported as an error and returns false. */
    public boolean setDataSource(String path, Map<String, String> headers) {
        try {
            if (headers == null || headers.isEmpty()) {
                mMediaPlayer.setDataSource(path);
            } else {
                mMediaPlayer.setDataSource(path, headers);
            }
            return true;
        } catch (Exception e) {
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return false;
        }
    }

    public boolean setDataSource(AssetFileDescriptor fd) {
        try {
            mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            return true;
        } catch (Exception e) {
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return false;
        }
    }

    public void prepareAsync() {
        try {
            mMediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /** Back to the idle player state; looping is kept. */
    public void reset() {
        // This stub resets the player without running setOptions() again, unlike the library's
        // IjkPlayer, which reapplies the options after a reset. So anything a subclass sets in
        // setOptions() is not restored before a replay.
        mMediaPlayer.reset();
        mMediaPlayer.setLooping(mLooping);
        mBufferedPercent = 0;
    }

    public void start() {
        mMediaPlayer.start();
        if (mSpeed != 1.0f) {
            applySpeed();
        }
    }

    public void pause() {
        mMediaPlayer.pause();
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    public void seekTo(long time) {
        mMediaPlayer.seekTo(time);
    }

    public void release() {
        mMediaPlayer.release();
    }

    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    public int getBufferedPercentage() {
        return mBufferedPercent;
    }

    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    public void setDisplay(SurfaceHolder holder) {
        mMediaPlayer.setDisplay(holder);
    }

    public void setVolume(float left, float right) {
        mMediaPlayer.setVolume(left, right);
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        mMediaPlayer.setLooping(looping);
    }

    /** Playback speed; applied at once while playing, otherwise on the next start. */
    public void setSpeed(float speed) {
        mSpeed = speed;
        // This stub changes speed only through PlaybackParams, and only on a playing player. The
        // library's IjkPlayer hands the speed to IjkMediaPlayer straight away, whatever the state.
        if (mMediaPlayer.isPlaying()) {
            applySpeed();
        }
    }

    public float getSpeed() {
        return mSpeed;
    }

    private void applySpeed() {
        try {
            mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
        } catch (RuntimeException ignored) {
            // the device's player cannot change speed
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mListener != null) mListener.onPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mListener != null) mListener.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mListener != null) mListener.onError();
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mListener != null) mListener.onInfo(what, extra);
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mBufferedPercent = percent;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mListener != null && width > 0 && height > 0) mListener.onVideoSizeChanged(width, height);
    }
}
