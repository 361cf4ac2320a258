// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player): an android.media.MediaPlayer
// that keeps the options set on it; only the members the DKVideoPlayer stand-in and this app call.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer extends MediaPlayer {
    /** ijkplayer's option category for player options */
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Map<String, Long> mOptions = new HashMap<>();

    /** Keeps an option; {@code enable-accurate-seek} (player category) makes seeks frame exact. */
    public void setOption(int category, String name, long value) {
        mOptions.put(category + ":" + name, value);
    }

    /** Seeks to the exact frame when accurate seek is on, else to the previous sync frame. */
    public void seekTo(long msec) {
        Long accurate = mOptions.get(OPT_CATEGORY_PLAYER + ":enable-accurate-seek");
        if (accurate != null && accurate == 1L) {
            seekTo(msec, SEEK_CLOSEST);
        } else {
            seekTo((int) msec);
        }
    }
}
