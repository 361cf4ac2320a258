/*
 * Keeps a video view in step with audio focus on the music stream. requestFocus asks only while
 * focus is not held. The system then calls onAudioFocusChange, which pauses a playing view on any
 * loss and records whether the loss was transient, so a later gain resumes only what that loss
 * paused. abandonFocus hands focus back and drops any pending resume.
 */
package com.elvilio.yyapp.yyvideo;

import android.content.Context;
import android.media.AudioManager;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * 音频焦点: requests and abandons the music stream's focus for a video view. Losing focus pauses
 * the view; regaining it after a transient loss resumes what that loss paused.
 */
public class VideoAudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    private final VideoView mVideoView;
    private final AudioManager mAudioManager;
    /**
     * Set only when the request is granted, so a refused request can be tried again.
     */
    private boolean mHasFocus;
    private boolean mPausedForLoss;

    public VideoAudioFocusHelper(VideoView videoView) {
        mVideoView = videoView;
        mAudioManager = (AudioManager) videoView.getContext().getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
    }

    public void requestFocus() {
        // getSystemService may return null, in which case both request and abandon do nothing.
        if (mHasFocus || mAudioManager == null) {
            return;
        }
        int result = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mHasFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonFocus() {
        if (mAudioManager == null) {
            return;
        }
        mAudioManager.abandonAudioFocus(this);
        mHasFocus = false;
        mPausedForLoss = false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mHasFocus = true;
                // Resumes only if this helper did the pausing, so a video the user had paused
                // stays paused.
                if (mPausedForLoss) {
                    mPausedForLoss = false;
                    mVideoView.resume();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Reads the playing state before pausing. For example, a transient loss while
                // playing sets mPausedForLoss to true, while a permanent loss or an already paused
                // video leaves it false.
                boolean playing = mVideoView.isPlaying();
                if (playing) {
                    mVideoView.pause();
                }
                // only a transient loss gives the focus back later
                mPausedForLoss = playing && focusChange != AudioManager.AUDIOFOCUS_LOSS;
                mHasFocus = false;
                break;
        }
    }
}
