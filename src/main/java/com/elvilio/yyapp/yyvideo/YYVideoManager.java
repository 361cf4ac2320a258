/*
 * Makes the YYVideoView native component for React Native. Each new view gets an IjkPlayer factory
 * whose players turn on accurate seeking. JS props are routed to the view itself or to its
 * controller. A fixed list of direct event names is exported for JS to bind. The url setter reads
 * the autoStart flag that startPlay stored on the view, and it records the last url on the view so
 * that a later change can release the old playback. Dropping a view releases its player and
 * unregisters it from the context's lifecycle events.
 */
package com.elvilio.yyapp.yyvideo;

import android.util.Log;

import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.ijk.IjkPlayer;
import com.dueeeke.videoplayer.player.PlayerFactory;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import java.io.File;
import java.util.Map;

public class YYVideoManager extends SimpleViewManager<YYVideoView> {
    protected static final String REACT_CLASS = "YYVideoView";
    private static final int COMMAND_RECYCLE = 0;
    private static final int COMMAND_STOP = 1;
    private RCTEventEmitter mEventEmitter;
    private ThemedReactContext mThemedReactContext;

    @Override
    public void onDropViewInstance(YYVideoView view) {
        // Release happens before super.onDropViewInstance, so the player's resources are freed
        // while the view is still reachable here.
        view.release();
        // The listener is removed too, so the context no longer holds the dropped view.
        ((ThemedReactContext) view.getContext()).removeLifecycleEventListener(view);

        Log.i("tag","---->销户");
        super.onDropViewInstance(view);
    }

    @Override
    protected YYVideoView createViewInstance(final ThemedReactContext themedReactContext) {
        // These fields are overwritten on every call, so they hold the context and emitter of the
        // most recently created view, not of a particular one.
        this.mThemedReactContext=themedReactContext;
        this.mEventEmitter = mThemedReactContext.getJSModule(RCTEventEmitter.class);

        this.mThemedReactContext = themedReactContext;
        YYVideoView view = new YYVideoView(themedReactContext);
        //开启精准的seek,如果不开启会导致视频拖动位置不准确
        PlayerFactory<IjkPlayer> mIjkPlayerPlayerFactory = new PlayerFactory<IjkPlayer>() {
            @Override
            public IjkPlayer createPlayer() {
                return new IjkPlayer() {
                    @Override               // 重载 setOptions 方法，用上 enable-accurate-seek 参数即可开启
                    public void setOptions() {
                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1L);
                    }
                };
            }
        };
        view.setPlayerFactory(mIjkPlayerPlayerFactory);
        Log.i("tag","------------>"+"view"+view);
        return view;
    }
    @Override
    protected void onAfterUpdateTransaction(YYVideoView view) {
        super.onAfterUpdateTransaction(view);
    }

    @ReactProp(name = "enableOrientation")
    public void setEnableOrientation(YYVideoView view, boolean isEnableOrientation) {
        view.setEnableOrientation(isEnableOrientation);
    }

    @ReactProp(defaultBoolean = false, name = "autoStart")
    public void startPlay(YYVideoView view,boolean autoStart) {
        view.setAuto(autoStart);
        // The flag is kept on the view because setUrl reads it later. With autoStart true, start
        // runs here and again after each url assignment.
        if (view.getAuto() == true) {
            view.start();
        }
    }

    @ReactProp(name = "title")
    public void setTitle(YYVideoView view, String  title) {
        view.getController().setTitle(title);
    }

    @ReactProp(name = "theme")
    public void setTheme(YYVideoView view, String theme) {
        view.getController().setTheme(theme);
    }

    @ReactProp(name = "time")
    public void setTime(YYVideoView view, String time) {
        view.getController().setTime(time);
    }

    @ReactProp(name = "imgUrl")
    public void setUserImg(YYVideoView view, String userImgUrl) {
        view.getController().setUserImg(userImgUrl);
    }

    @ReactProp(name = "nike")
    public void setUserName(YYVideoView view, String userName) {
        view.getController().setUserName(userName);
    }

    @ReactProp(defaultBoolean = false, name = "isAttent")
    public void setIsAttent(YYVideoView view, boolean isAttent) {
        view.getController().setIsAttent(isAttent);
    }

    @ReactProp(defaultBoolean = false, name = "isLike")
    public void setIsLike(YYVideoView view, boolean isLike) {
        view.getController().setIsLike(isLike);
    }

    @ReactProp(name = "topicTitle")
    public void setTopicTitle(YYVideoView view, String topicTitle) {
        view.getController().setTopicTitle(topicTitle);
    }

    @ReactProp(name = "likeNume")
    public void setLikeNum(YYVideoView view, String likeNum) {
        view.getController().setLikeNum(likeNum);
    }

    @ReactProp(defaultBoolean = true,  name = "attentShow")
    public void setAttentShow(YYVideoView view, boolean attentShow) {
        view.getController().setAttentShow(attentShow);
    }

    @ReactProp(name = "commentNum")
    public void setCommentNum(YYVideoView view, String commentNum) {
        view.getController().setCommentNum(commentNum);
    }

    // 设置是否循环播放
    @ReactProp(defaultBoolean = true, name = "isLoop")
    public void setLooping(YYVideoView view, boolean isLoop) {
        view.setLooping(isLoop);
    }

    // 设置画面比例
    @ReactProp(name = "screenScale")
    public void setScreenScaleType(YYVideoView view, int scaleType) {
        view.setScreenScaleType(scaleType);
    }

    @ReactProp(name = "seekTo")
    public void setSeekTo(YYVideoView view, int seek) {
        // The prop value goes straight to skipPositionWhenPlay, with no check of its sign or
        // range.
        view.skipPositionWhenPlay(seek);
    }

    // 设置当前播放地址
    @ReactProp(name = "url")
    public void setUrl(YYVideoView view, String url) {
         // Take a first url "a": getVideoUrl is null, so the second branch only sets it. A later
         // url "b" differs from the stored "a", so the first branch sets it and then releases the
         // view to drop the old playback. Setting "a" again matches and takes the second branch.
         if ((view.getVideoUrl() != null) && (!view.getVideoUrl().equals(url))) {
            Log.i("tag","========>1");
             view.setUrl(url,null);
             view.release();
        } else {
             Log.i("tag","========>2");
            view.setUrl(url,null);
        }

        // Auto-start is applied after every url assignment, including a release in the first
        // branch.
        if (view.getAuto() == true) {
            view.start();
        }
        // The url is recorded last so the next call compares against it. Without this, getVideoUrl
        // would not track the props and the change branch would be decided on a stale value.
        view.setVideoUrl(url);
    }

    // 判断文件是否存在
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @ReactProp(defaultBoolean = false, name = "onPause")
    public void setPause(YYVideoView view, boolean isPause) {
        // A true value toggles: a playing view is paused, a non-playing one is resumed. A false
        // value only resumes, and only when the view is not playing.
        if(isPause == true){
            if(view.isPlaying()){
                view.pause();
            }else {
                view.resume();
            }
        }else{
            if(!view.isPlaying()){
                view.resume();
            }
        }
    }

    @ReactProp(defaultBoolean = false, name = "release")
    public void setRelease(YYVideoView view, boolean isRelease) {
        // Only true acts. Switching the prop back to false does nothing, so it does not restart
        // playback.
        if (isRelease == true) {
            view.release();
        }
    }

    @ReactProp(defaultBoolean = false, name = "isNetShow")
    public void setNetWarning(YYVideoView view, boolean isNetShow) {
        view.setNetWarning(isNetShow);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() { //导出js方法，js可以绑定的方法
        MapBuilder.Builder builder = MapBuilder.builder();
        // Each name is registered with registrationName equal to itself, so "onLike" maps to
        // {registrationName: "onLike"} and JS receives it through a prop of the same name.
        String[] events = {
                "onVideoStart",
                "onVideoPrepared",
                "onVideoEnd",
                "onVideoPause",
                "onComment",
                "onVideoLoad",
                "onVideoError",
                "onGoBack",
                "onDo",
                "onAddComment",
                "onAttent",
                "onLike",
                "onDLike",
                "onUserInfo",
                "onShare",
                "onTopic"
        };
        for(int i = 0; i < events.length;i++){
            builder.put(events[i], MapBuilder.of("registrationName", events[i]));
        }
        return builder.build();
    }
    @Override
    public String getName() {
        // JS looks this component up by this name, so it must match the name used on the JS side.
        return REACT_CLASS;
    }

}
