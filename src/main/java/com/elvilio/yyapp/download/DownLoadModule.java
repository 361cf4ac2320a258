/*
 * Exposes download control to JavaScript as the native module "DownLoadModule". Each bridged
 * method passes its arguments, with the context held from construction, to a static DownLoadUtils
 * method and returns nothing. Results reach JS only as device events that DownLoadUtils emits.
 */
package com.elvilio.yyapp.download;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class DownLoadModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext mReactContext;

    public DownLoadModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mReactContext = reactContext;
    }

    @Override
    public String getName() {
        // JS finds the module under this exact name in NativeModules.
        return "DownLoadModule";
    }

    //url地址
    //filename文件名
    @ReactMethod
    public void startDownLoad(String url,String filename,String downId){
        DownLoadUtils.startDownLoad(mReactContext,url,filename,downId);
    }

    @ReactMethod
    public void onPauseDownLoad(String url){
        DownLoadUtils.onPauseDownLoad(mReactContext,url);
    }


    @ReactMethod
    public void getDownInfo(String filename) {
    }

    //根据路径删除文件
    @ReactMethod
    public void remove(String filepath){
        DownLoadUtils.remove(mReactContext,filepath);
    }

    //根据tag获取正在下载的进度
    @ReactMethod
    public void getProgress(String tag) {
        DownLoadUtils.getProgress(mReactContext,tag);
    }
}
