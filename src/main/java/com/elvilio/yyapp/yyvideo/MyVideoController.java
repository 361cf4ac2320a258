/*
 * Player controls laid over a video view. The class inflates the controller layout and wires the
 * mute, speed, full-screen and replay buttons. It reacts to the player's play and screen states by
 * swapping the cover, the replay view and the top and bottom bars. The host sets the mute,
 * completion and net-warning flags and the full-screen type, and setPlayState, onClick and
 * toggleFullScreen read them later. The player passed to setMediaPlayer is also handed to the
 * status overlay. show and hide tell the listener only about real visibility changes.
 */
package com.elvilio.yyapp.yyvideo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.GestureVideoController;
import com.dueeeke.videoplayer.controller.MediaPlayerControl;
import com.dueeeke.videoplayer.util.PlayerUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.elvilio.yyapp.R;

/**
 * "MyVideo" 控制器: title, cover, mute, playback speed (VideoSpeedWindows), full screen, replay
 * view and the mobile-data warning. Single tap shows/hides the bars (reported through
 * {@link isShowListener}), double tap pauses/resumes; while playing the bars hide after 4 s.
 */
public class MyVideoController extends GestureVideoController<MediaPlayerControl> implements View.OnClickListener {
    private ImageView mThumb, mMuteButton, mFullButton;
    private TextView mTitle, mSpeedButton, mCompleteView;
    private LinearLayout mTopContainer, mBottomContainer;
    private MyVideoStatusView mStatusView;
    private isShowListener mShowListener;
    private boolean mMute;
    /**
     * When false, playback completion still shows the bars but leaves the replay view hidden.
     */
    private boolean mCompleteEnable;
    /**
     * Gate for the mobile-data overlay: when false it stays hidden even if the superclass's own
     * check would show it.
     */
    private boolean mNetWarning;
    /** 1 竖向视频 (portrait full screen, no rotation), 0 横向视频 (landscape full screen) */
    private int mFullType;
    /**
     * Records which full-screen mode was entered, so leaving uses the matching stop call even if
     * mFullType changed in between.
     */
    private boolean mTinyUsed;

    /**
     * Receives true when the bars become visible and false when they hide, and only on an actual
     * change.
     */
    public interface isShowListener {
        void onShowListener(boolean isShow);
    }

    public MyVideoController(Context context, isShowListener listener) {
        // Passes null attributes because the controller is built in code rather than inflated from
        // XML.
        super(context, null);
        mShowListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_video_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        mThumb = findViewById(R.id.my_video_thumb);
        mTitle = findViewById(R.id.my_video_title);
        mTopContainer = findViewById(R.id.my_video_top);
        mBottomContainer = findViewById(R.id.my_video_bottom);
        mSpeedButton = findViewById(R.id.my_video_speed);
        mMuteButton = findViewById(R.id.my_video_mute);
        mFullButton = findViewById(R.id.my_video_full);
        mCompleteView = findViewById(R.id.my_video_complete);
        mSpeedButton.setOnClickListener(this);
        mMuteButton.setOnClickListener(this);
        mFullButton.setOnClickListener(this);
        mCompleteView.setOnClickListener(this);
        // Created here so that a later setMediaPlayer can hand the player to it.
        mStatusView = new MyVideoStatusView(getContext());
        // Marks the bars as showing from the start, so the first hide counts as a change and
        // notifies the listener, while a first show does not.
        mShowing = true;
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        super.setMediaPlayer(mediaPlayer);
        mStatusView.attachMediaPlayer(mediaPlayer);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public ImageView getThumb() {
        return mThumb;
    }

    /** 静音: kept and applied to the player now and whenever it is prepared again. */
    public void setVideoMute(boolean mute) {
        mMute = mute;
        mMuteButton.setSelected(mute);
        // The player may not be attached yet; the stored flag is applied later, at STATE_PREPARED.
        if (mMediaPlayer != null) {
            mMediaPlayer.setMute(mute);
        }
    }

    public void isShowMute(boolean show) {
        mMuteButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void isEnableSpeed(boolean enable) {
        mSpeedButton.setVisibility(enable ? VISIBLE : GONE);
    }

    /** 全屏按钮 */
    public void setScreen(boolean enable) {
        mFullButton.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setFullType(int fullType) {
        mFullType = fullType;
    }

    public void setCompleteEnable(boolean enable) {
        mCompleteEnable = enable;
    }

    public void setNetWarning(boolean netWarning) {
        mNetWarning = netWarning;
    }

    @Override
    public boolean showNetWarning() {
        // The overlay is added over this controller only when this flag and the superclass's check
        // both agree.
        boolean show = mNetWarning && super.showNetWarning();
        if (show) {
            mStatusView.showNetWarning(this);
        }
        return show;
    }

    @Override
    public void hideNetWarning() {
        mStatusView.dismiss();
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            case VideoView.STATE_IDLE: // idle
                mThumb.setVisibility(VISIBLE);
                mCompleteView.setVisibility(GONE);
                mStatusView.dismiss();
                break;
            case VideoView.STATE_PREPARING: // preparing
                mCompleteView.setVisibility(GONE);
                mStatusView.dismiss();
                break;
            case VideoView.STATE_PREPARED: // prepared
                // Applies the stored mute to each newly prepared source, which covers setVideoMute
                // calls made before the player existed.
                if (mMute) {
                    mMediaPlayer.setMute(true);
                }
                break;
            case VideoView.STATE_PLAYING: // playing
                mThumb.setVisibility(GONE);
                mCompleteView.setVisibility(GONE);
                // Cancels any pending auto-hide before scheduling a new one, so only one fade-out
                // is queued and it runs mDefaultTimeout after playback starts.
                removeCallbacks(mFadeOut);
                postDelayed(mFadeOut, mDefaultTimeout);
                break;
            case VideoView.STATE_PAUSED: // paused
                // Paused and completed states cancel the auto-hide and force the bars visible so
                // the controls stay reachable.
                removeCallbacks(mFadeOut);
                show();
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED: // completed
                removeCallbacks(mFadeOut);
                if (mCompleteEnable) {
                    mCompleteView.setVisibility(VISIBLE);
                }
                show();
                break;
        }
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        // The full button's selected state tracks whether the player is in full screen, so its
        // look can follow that state.
        mFullButton.setSelected(playerState == VideoView.PLAYER_FULL_SCREEN);
    }

    @Override
    public void show() {
        // Reads mShowing before super.show() changes it, so the listener fires only on a
        // hidden-to-shown transition.
        boolean changed = !mShowing;
        super.show();
        mTopContainer.setVisibility(VISIBLE);
        mBottomContainer.setVisibility(VISIBLE);
        if (changed && mShowListener != null) {
            mShowListener.onShowListener(true);
        }
    }

    @Override
    public void hide() {
        boolean changed = mShowing;
        super.hide();
        mTopContainer.setVisibility(GONE);
        mBottomContainer.setVisibility(GONE);
        if (changed && mShowListener != null) {
            mShowListener.onShowListener(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_video_mute) {
            setVideoMute(!mMute);
        } else if (id == R.id.my_video_full) {
            toggleFullScreen();
        } else if (id == R.id.my_video_complete) {
            // Clicking the replay view restarts playback through the player. The view is hidden
            // again when the state turns to playing.
            mMediaPlayer.replay(true);
        } else if (id == R.id.my_video_speed) {
            // The popup gets the current label and a callback that receives a 1-based index of the
            // chosen speed.
            new VideoSpeedWindows(getContext(), this, mSpeedButton.getText().toString(), new VideoSpeedWindows.onItemClick() {
                @Override
                public void OnClick(int speed) {
                    // 1..4 = 0.5X / 1.0X / 1.5X / 2.0X; 1.0X shows "倍数"
                    float[] speeds = {0.5f, 1.0f, 1.5f, 2.0f};
                    // For example, index 3 selects speeds[2] = 1.5f, and the label becomes 1.5 +
                    // "X" = "1.5X". An index outside 1..4 throws ArrayIndexOutOfBoundsException.
                    mMediaPlayer.setSpeed(speeds[speed - 1]);
                    mSpeedButton.setText(speed == 2 ? "倍数" : speeds[speed - 1] + "X");
                }
            }).show();
        }
    }

    /** Portrait videos use the view's tiny (portrait) full screen, landscape ones rotate. */
    private void toggleFullScreen() {
        // May be null when the context does not lead to an Activity; orientation requests are then
        // skipped.
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (mMediaPlayer.isFullScreen()) {
            // Uses the mode recorded on entry, so the exit mirrors the path taken in.
            if (mTinyUsed) {
                mMediaPlayer.stopTinyScreen();
            } else {
                mMediaPlayer.stopFullScreen();
                // Leaving landscape full screen asks the activity for portrait again.
                if (activity != null) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            // A fullType of 1 chooses tiny-screen mode without rotation; any other value,
            // including the default 0, rotates to landscape.
            mTinyUsed = mFullType == 1;
            if (mTinyUsed) {
                mMediaPlayer.startTinyScreen();
            } else {
                if (activity != null) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mMediaPlayer.startFullScreen();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // While in full screen, back leaves full screen instead of closing the screen, and the
        // press is reported as handled.
        if (mMediaPlayer != null && mMediaPlayer.isFullScreen()) {
            toggleFullScreen();
            return true;
        }
        return super.onBackPressed();
    }
}
