// Stand-in for the DKVideoPlayer library (com.dueeeke.videoplayer, 2.x/3.0 era): only the members this app calls.
package com.dueeeke.videoplayer.player;

import java.util.ArrayList;
import java.util.List;

/** 管理正在播放的 VideoView, and whether play on mobile data was confirmed. */
public class VideoViewManager {
    private static VideoViewManager sInstance;
    private final List<VideoView> mVideoViews = new ArrayList<>();
    private boolean mPlayOnMobileNetwork;

    public static synchronized VideoViewManager instance() {
        if (sInstance == null) {
            sInstance = new VideoViewManager();
        }
        return sInstance;
    }

    public void addVideoView(VideoView view) {
        if (!mVideoViews.contains(view)) {
            mVideoViews.add(view);
        }
    }

    public void removeVideoView(VideoView view) {
        mVideoViews.remove(view);
    }

    /** Releases every registered view (each removes itself). */
    public void release() {
        for (VideoView view : new ArrayList<>(mVideoViews)) {
            view.release();
        }
        mVideoViews.clear();
    }

    public boolean playOnMobileNetwork() {
        return mPlayOnMobileNetwork;
    }

    public void setPlayOnMobileNetwork(boolean playOnMobileNetwork) {
        mPlayOnMobileNetwork = playOnMobileNetwork;
    }
}
