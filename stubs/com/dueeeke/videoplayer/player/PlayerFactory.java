// Stand-in for the DKVideoPlayer library (com.dueeeke.videoplayer, 2.x/3.0 era): only the members this app calls.
package com.dueeeke.videoplayer.player;

import com.dueeeke.videoplayer.ijk.IjkPlayer;

/** Creates the player a VideoView plays through. */
public abstract class PlayerFactory<P extends IjkPlayer> {
    public abstract P createPlayer();
}
