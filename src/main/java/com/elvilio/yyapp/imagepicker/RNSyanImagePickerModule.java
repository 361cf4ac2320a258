/*
 * Bridges JavaScript to a media picker that returns up to nine chosen images or videos as a JSON
 * string under the key imgData. JavaScript calls showImagePicker with a callback or
 * asyncShowImagePicker with a promise; each stores its reply target, clears the other one, and
 * then calls callUpSelector to start the picker activity with request code 889. The listener
 * registered in the constructor receives the activity result, and invokeSuccessWithResult answers
 * the stored callback if there is one, otherwise the promise. The kept selection is passed back to
 * the picker as its preselected items, so earlier picks carry over to the next opening unless the
 * boolean argument asks for a reset.
 */
package com.elvilio.yyapp.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.Gson;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.elvilio.yyapp.MainApplication;

import java.util.ArrayList;
import java.util.List;

public class RNSyanImagePickerModule extends ReactContextBaseJavaModule {

    private Callback mPickerCallback;
    private Promise mPickerPromise;
    private ReactApplicationContext mReactContext;

    /**
     * Selection carried between pickers: it is handed to pickedMediaList as the preselection,
     * replaced by each confirmed result, and serialized for both confirmed and cancelled picks.
     */
    private List<MediaEntity> add_lists = new ArrayList<>();

    /**
     * The same code starts the picker and is matched in onActivityResult, so changing it in only
     * one place would leave JavaScript waiting with no reply.
     */
    private static int SY_SELECT_IMAGE_CODE = 889;

    public RNSyanImagePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
        // Registered once for the module's lifetime; without it onGetResult would never run.
        mReactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        // Name under which JavaScript looks up this module.
        return "ImagePickerModule";
    }

    @ReactMethod
    public void showImagePicker(boolean no,final Callback callback) {
        Log.e("tag1","----"+callback.toString());
        // Clears any promise left from an earlier async call so it is not resolved by this pick's
        // result.
        mPickerPromise = null;
        // 将回调方法赋给静态（全局）属性（变量）
        MainApplication.mPickerCallback = callback;

        callUpSelector(false,1,no);
    }

    @ReactMethod
    public void asyncShowImagePicker(boolean no,final Promise promise) {
        Log.e("tag1","----"+promise.toString());
        // Clearing the static callback matters because invokeSuccessWithResult checks the callback
        // first; a leftover one would take this result, and the promise would never settle.
        MainApplication.mPickerCallback = null;
        mPickerPromise = promise;

        callUpSelector(false,1,no);
    }

    private void callUpSelector(boolean showCamera, int numColumns,boolean no){
        // When no is true the picker opens with nothing preselected; when false, the previous
        // picks are shown as already chosen.
        if(no){
            add_lists.clear();
        }
        final Activity activity = getCurrentActivity();
        Log.e("tag4","----"+mPickerCallback);
        // Allows 1 to 9 items of any file type, with compression off; both callers pass false for
        // showCamera, so the camera is off.
        Phoenix.with()
                .theme(Color.parseColor("#FFFFFF")) //主题
                .fileType(MimeType.ofAll())//显示的文件类型图片、视频、图片和视频
                .maxPickNumber(9)//最大选择数量
                .minPickNumber(1)//最小选择数量
                .spanCount(3)//每行显示个数
                .pickNumberMode(true)
                .enablePreview(true)//是否开启预览
                .enableCamera(showCamera)//是否开启相机
                .enableAnimation(false)//选择界面图片点击效果
                .enableCompress(false)//是否开启压缩
                .compressPictureFilterSize(300)//多少kb以内的图片不压缩
                .compressVideoFilterSize(2018)//多少kb以内的视频不压缩
                .thumbnailHeight(160)//缩略图高度
                .thumbnailWidth(160)//缩略图宽度
                .enableClickSound(false)//是否开启点击声音
                .pickedMediaList(add_lists)//选择数量模式下已选图片
                .videoFilterTime(300)//显示多少秒以内的视频
                .mediaFilterSize(10)//显示多少kb以内的图片、视频
                .start(activity, numColumns,SY_SELECT_IMAGE_CODE);
    }


    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            Log.e("tag3","----"+mPickerCallback);

            // Only this module's request code produces a reply. Other activities' results send
            // nothing back to JavaScript. A cancelled pick answers the waiting callback or promise
            // with the kept selection, unchanged.
            if (requestCode == SY_SELECT_IMAGE_CODE && resultCode == Activity.RESULT_OK) {
                onGetResult(data);
            } else if (requestCode == SY_SELECT_IMAGE_CODE) {
                WritableMap map = Arguments.createMap();
                map.putString("imgData", new Gson().toJson(add_lists));
                invokeSuccessWithResult(map);
            }
        }
    };

    private void onGetResult(Intent intent) {
        List<MediaEntity> result = Phoenix.result(intent);
        Log.e("=====result==",result.toString());

        // Clearing before addAll replaces the selection rather than appending to it, so items the
        // user deselected drop out: three earlier picks with one deselected leave two.
        add_lists.clear();
        add_lists.addAll(result);

        WritableMap map= Arguments.createMap();
        String resData =new Gson().toJson(add_lists);
        Log.e("tag","----"+resData);
        map.putString("imgData",resData);
        invokeSuccessWithResult(map);
    }
    private WritableMap getImageResult(MediaEntity photo, Boolean portraitImage) {

        WritableMap image = new WritableNativeMap();

        String path = photo.getLocalPath();

        String mediaList= "";

            if (photo.isCompressed() || photo.isCut()) {
                mediaList = photo.getCompressPath();
            }

        if (photo.isCut()) {
            mediaList = photo.getCutPath();
            }

        String mime = photo.getFileType()+"";

        image.putString("type", mime);
        image.putString("mediaName", photo.getMediaName());
        image.putString("uri", "file://" + path);

        return image;
    }

    private void invokeSuccessWithResult(WritableMap resultMap) {
        Log.e("tag3","----"+resultMap.toString());
        Log.e("tag3","----"+MainApplication.mPickerCallback);

        // A React Native callback may be invoked only once, so it is nulled right after use; the
        // promise is used only when no callback is waiting.
        if (MainApplication.mPickerCallback != null) {
            Log.e("tag2","----"+resultMap.toString());

            MainApplication.mPickerCallback.invoke(resultMap);
            MainApplication.mPickerCallback = null;
        }
        else if (mPickerPromise != null) {
            Log.e("tag1","----"+resultMap.toString());

            mPickerPromise.resolve(resultMap);
        }
    }
}
