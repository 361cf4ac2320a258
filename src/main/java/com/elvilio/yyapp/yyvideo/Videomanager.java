/*
 * Exposes MyVideoView to React Native as the native component "MyVideo". createViewInstance builds
 * each view with an IjkPlayer factory that turns on accurate seeking. Each annotated setter
 * forwards one JS prop straight to the view passed in. The exported event table registers nine
 * direct events, and dropping a view releases its player and detaches its lifecycle listener.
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

public class Videomanager extends SimpleViewManager<MyVideoView> {
    /**
     * getName returns this string, and the JS side must use the same name to look up the
     * component.
     */
    protected static final String REACT_CLASS = "MyVideo";
    private static final int COMMAND_RECYCLE = 0;
    private static final int COMMAND_STOP = 1;
    /**
     * Overwritten on every createViewInstance, so it refers only to the most recently created
     * view; the prop setters act on their view argument instead.
     */
    private MyVideoView myVideoView;
    private ThemedReactContext mThemedReactContext;
    private RCTEventEmitter mEventEmitter;

    @Override
    public void onDropViewInstance(MyVideoView view) {
        view.release();
        // The listener is removed too, so the context no longer holds the dropped view.
        ((ThemedReactContext) view.getContext()).removeLifecycleEventListener(view);
        super.onDropViewInstance(view);
    }


    @Override
    protected MyVideoView createViewInstance(final ThemedReactContext reactContext) {

            mThemedReactContext = reactContext;
            // The emitter is looked up from the context of each new instance and stored, replacing
            // any earlier one.
            mEventEmitter = mThemedReactContext.getJSModule(RCTEventEmitter.class);

            mThemedReactContext = reactContext;
            //创建视频播放器
             myVideoView = new MyVideoView(reactContext);
            //设置自定义的播放器解码方式，这里使用的是IjkPlayer
            myVideoView.setPlayerFactory(new PlayerFactory<IjkPlayer>() {
                @Override
                public IjkPlayer createPlayer() {
                    // The factory returns a new player each time it is called, and every such
                    // player is an anonymous subclass carrying the seek option below.
                    return new IjkPlayer() {
                        @Override
                        public void setOptions() {
                            //开启精确seek
                            this.mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1L);
                        }
                    };
                }
            });

            return myVideoView;
    }



            @ReactProp(defaultBoolean = false, name = "speed")
            public void setSpeed(final MyVideoView view, boolean speed) {
                view.setEnableSpeed(speed);
            }


            @ReactProp(name = "enableOrientation")
            public void setEnableOrientation(final MyVideoView view, boolean enableOrientation) {
                view.setEnableOrientation(enableOrientation);
            }

            @ReactProp(defaultBoolean = false, name = "isMute")
            public void setMute(final MyVideoView view, boolean isMute) {
                // Mute is applied through three separate view calls, which update the player's
                // volume state, the view's mute setting and its stored flag.
                view.setVideoMute(isMute);
                view.setMute(isMute);
                view.setmIsMute(isMute);
            }

            @ReactProp(defaultBoolean = true, name = "isShowMute")
            public void setIsShowMute(MyVideoView view, boolean isShowMute) {
                view.showMute(isShowMute);
            }

            @ReactProp(name = "imgThumb")
            public void setThumb(final MyVideoView view, String imgThumb) {

                //缩略图
                view.setThumb(imgThumb);
            }

            @ReactProp(defaultBoolean = false, name = "autoStart")
            public void startPlay(final MyVideoView view, boolean autoStart) {
                //是否自动播放
                view.setAuto(autoStart);

                // Playback starts only when the flag is true; setUrl also checks this flag, so
                // autoplay takes effect whichever prop is applied later.
                if (view.getAuto()) {
                    view.start();
                }
            }

            @ReactProp(defaultBoolean = false, name = "isLoop")
            public void setLooping(final MyVideoView view, boolean loop) {
                //循环播放
                view.setLooping(loop);
            }

            @ReactProp(name = "screenScale")
            public void setScreenScaleType(final MyVideoView view, int screenScaleType) {
                //视频播放比率
                view.setScreenScaleType(screenScaleType);
            }

            @ReactProp(name = "title")
            public void setTitle(final MyVideoView view, String title) {
                //标题
                view.getController().setTitle(title);
            }

            @ReactProp(name = "seekTo")
            public void setSeekTo(final MyVideoView view, int start) {
                //滑动到指定位置开始播放
                view.skipPositionWhenPlay(start);
            }

            @ReactProp(name = "url")
            public void setUrl(final MyVideoView view, String Url) {

               // On the first call getVideoUrl is null, so the else branch runs. Only a change to
               // a different address releases the player after setting the new source; the same
               // address just sets it again.
               if (view.getVideoUrl() != null && !view.getVideoUrl().equals(Url)) {
                   Log.i("tag","========>1");
                        view.setUrl(Url, null);
                        view.release();
               } else {
                   Log.i("tag","========>2");
                        view.setUrl(Url, null);
               }


                if (view.getAuto()) {
                    view.start();
                }

                // The address is stored only after the comparison above, so the next call compares
                // against the previous value.
                view.setVideoUrl(Url);
            }

            //判断文件是否存在

            public boolean fileIsExists(String strFile) {
                // This returns false when the path does not exist or when building the File
                // throws, for example on a null path. Directories also count as existing.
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

            @ReactProp(name = "complete")
            public void setComplete(final MyVideoView view, boolean complete) {
                view.setComplete(complete);
            }

            //全屏
            @ReactProp(defaultBoolean = false, name = "screen")
            public void setScreen(final MyVideoView view, boolean screen) {
               view.setFullScreen(screen);
            }


            @ReactProp(name = "onPause")
            public void setPause(final MyVideoView view, boolean onPause) {

                // Only a true value pauses, and only while playing; false never resumes playback.
                if (onPause && view.isPlaying()) {
                    view.pause();
                }
            }

            @ReactProp(defaultBoolean = false, name = "onStop")
            public void setStop(final MyVideoView view, boolean onStop) {

                // A false value does nothing, so clearing the prop does not restart playback.
                if (onStop) {
                    view.setStop();
                }
            }

            @ReactProp(defaultBoolean = false, name = "release")
            public void setRelease(final MyVideoView view, boolean release) {

                if (release) {
                    view.release();
                }
            }

            @ReactProp(name = "isNetShow")
            public void setNetWarning(final MyVideoView view, boolean isNetShow) {
                 view.setNetWarning(isNetShow);
            }







             @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each event name maps to a registrationName equal to itself, so the JS prop onVideoEnd
        // receives the native event "onVideoEnd".
        MapBuilder.Builder builder = MapBuilder.builder();

        String[] events = {
                "onVideoProgress",
                "onVideoStart",
                "onVideoEnd",
                "onVideoPause",
                "onVideoFull",
                "onVideoLoad",
                "onVideoError",
                "onGoBack",
                "onVideoShow"
        };

        for (String event : events) {
            builder.put(event, MapBuilder.of("registrationName", event));
        }
        return builder.build();
    }


    @Override
    public String getName() {
        return REACT_CLASS;
    }


}
