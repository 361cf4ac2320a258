// Stand-in for the DKVideoPlayer library (com.dueeeke.videoplayer, 2.x/3.0 era): only the members this app calls.
package com.dueeeke.videoplayer.controller;

/** What a controller may do with the VideoView it controls. */
public interface MediaPlayerControl {
    void start();

    void pause();

    long getDuration();

    long getCurrentPosition();

    void seekTo(long pos);

    boolean isPlaying();

    int getBufferedPercentage();

    void startFullScreen();

    void stopFullScreen();

    boolean isFullScreen();

    void startTinyScreen();

    void stopTinyScreen();

    void setMute(boolean isMute);

    void setSpeed(float speed);

    float getSpeed();

    void replay(boolean resetPosition);
}
