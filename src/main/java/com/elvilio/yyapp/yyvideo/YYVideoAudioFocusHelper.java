package com.elvilio.yyapp.yyvideo;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * 音频焦点 for YYVideoView / YYVideo: the same helper as {@link VideoAudioFocusHelper}.
 */
public class YYVideoAudioFocusHelper extends VideoAudioFocusHelper {

    public YYVideoAudioFocusHelper(VideoView videoView) {
        super(videoView);
    }
}
