package com.elvilio.yyapp.yyvideo;

import android.app.Activity;
import android.content.Context;

import com.dueeeke.videoplayer.util.PlayerUtils;

/**
 * 播放器工具
 */
public class NiceUtil {

    /**
     * 找到 Context 背后的 Activity (walks the ContextWrapper chain; null if there is none)
     */
    public static Activity scanForActivity(Context context) {
        return PlayerUtils.scanForActivity(context);
    }
}
