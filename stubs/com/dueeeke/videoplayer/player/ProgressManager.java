// Stand-in for the DKVideoPlayer library (com.dueeeke.videoplayer, 2.x/3.0 era): only the members this app calls.
package com.dueeeke.videoplayer.player;

/** Keeps the play position per url (the app sets none; VideoView.mProgressManager stays null). */
public abstract class ProgressManager {
    public abstract void saveProgress(String url, long progress);

    public abstract long getSavedProgress(String url);
}
