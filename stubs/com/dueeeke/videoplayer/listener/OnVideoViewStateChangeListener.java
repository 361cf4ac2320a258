// Stand-in for the DKVideoPlayer library (com.dueeeke.videoplayer, 2.x/3.0 era): only the members this app calls.
package com.dueeeke.videoplayer.listener;

/** Play states (VideoView.STATE_*) and player states (VideoView.PLAYER_*) of a VideoView. */
public interface OnVideoViewStateChangeListener {
    void onPlayerStateChanged(int playerState);

    void onPlayStateChanged(int playState);
}
