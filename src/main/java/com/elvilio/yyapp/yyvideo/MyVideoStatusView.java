/*
 * A full-size black overlay with a message and a confirm button, placed over a parent view when
 * mobile-data playback needs approval. Pressing the button turns on mobile-network playback in the
 * global VideoViewManager, removes the overlay, and starts the player given to attachMediaPlayer.
 * If no player was attached, the overlay only closes.
 */
package com.elvilio.yyapp.yyvideo;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.MediaPlayerControl;
import com.dueeeke.videoplayer.player.VideoViewManager;

/**
 * 移动网络提示: an overlay put over the player; "继续播放" allows mobile data and starts the player.
 */
public class MyVideoStatusView extends LinearLayout {
    private MediaPlayerControl mMediaPlayer;

    public MyVideoStatusView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        // Clickable, so touches on the overlay are consumed instead of reaching the player beneath
        // it.
        setClickable(true);
        TextView message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setText("您正在使用移动网络，继续播放将消耗流量");
        addView(message);
        Button confirm = new Button(context);
        confirm.setText("继续播放");
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                dismiss();
                if (mMediaPlayer != null) {
                    mMediaPlayer.start();
                }
            }
        });
        addView(confirm);
    }

    public void attachMediaPlayer(MediaPlayerControl mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    /** 显示在 parent 之上 (once) */
    public void showNetWarning(ViewGroup parent) {
        // Adds the overlay only while it is detached: a view can have one parent, and repeated
        // calls must not add it twice.
        if (getParent() == null) {
            parent.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        // Removes the overlay from whatever parent holds it; a call while detached does nothing.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
