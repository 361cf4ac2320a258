/*
 * Runs file downloads through the OkGo and OkServer libraries, one task per URL, and reports their
 * state to JavaScript as device events. startDownLoad checks storage permission and sets up a task
 * tagged with the URL, named with the given filename and carrying the caller's downId in extra1.
 * It then starts, restarts, reattaches to or only reports that task, depending on whether one
 * already existed, whether its file is on disk and its stored status. Progress reaches JS as
 * "DownIngEvent" maps with a numeric status, a percentage and the downId. Pausing and file removal
 * answer with "DownOnPauseEvent" and "RemoveDownEvent". The other helpers look tasks up by the
 * same URL tag or read the library's stored records.
 */
package com.elvilio.yyapp.download;

import android.Manifest;
import android.util.Log;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class DownLoadUtils {
    /**
     * Request code handed to the permission request. The permission result comes back to the
     * current activity tagged with this number.
     */
    private static final int RC_STORAGE = 100;
    /**
     * Both storage permissions are checked together and requested together; a download starts only
     * when all of them are granted.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Compared directly against task.progress.status, so these values must equal the library's own
     * Progress status values. The event maps use the same numbers: 1 start, 2 progress, 3 pause, 4
     * error and 5 finish, plus 6, which has no constant here and means permission is missing.
     */
    public static final int NONE    = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE   = 3;
    public static final int ERROR   = 4;
    public static final int FINISH  = 5;

    /**
     * Outcome by case. With no stored task under the url, the new task starts. If the file is
     * missing, a task not LOADING is restarted, and a LOADING one gets a fresh listener and is
     * started. If the file exists, LOADING reattaches the same way, FINISH emits status 5 at once,
     * and any other status restarts. Any exception during setup emits status 4.
     */
    public static void startDownLoad(final ReactApplicationContext mReactContext, final String url,String filename, final String downId) {
        if (EasyPermissions.hasPermissions(mReactContext.getCurrentActivity(), PERMISSIONS)){
            try {
                // Looked up before request() builds the new task, so the branches below still see
                // any task already stored under this url.
                DownloadTask task = OkDownload.getInstance().getTask(url);
                GetRequest<File> request = OkGo.get(url);
                final DownloadTask downloadTask = OkDownload.request(url, request);
                // The url is the task tag (onPauseDownLoad looks it up by url) and the filename the
                // saved file name, so the file path checked below is the download folder plus this name.
                downloadTask.fileName(filename);
                // onProgress emits only when progress.extra1 equals downId, so this id is what
                // links library callbacks back to the JS item that asked.
                downloadTask.extra1(downId);
                downloadTask.register(new DownloadListener(url) {
                    @Override
                    public void onStart(Progress progress) {
                        WritableMap map = Arguments.createMap();
                        // Start events always report 0 percent, whatever bytes may already be on
                        // disk.
                        map.putInt("status",1);
                        map.putDouble("progress", 0);
                        map.putString("downId", downId);
                        sendEvent(mReactContext, "DownIngEvent", map);
                    }

                    @Override
                    public void onProgress(Progress progress) {
                        Log.i("progress.extra1",progress.extra1.toString() );
                        if(progress.extra1.equals(downId)){
                            WritableMap map = Arguments.createMap();
                            map.putInt("status",2);
                            Log.i("tag","--->"+progress.fraction*100);
                            // fraction runs from 0 to 1 and is scaled to a percentage. For
                            // example, 0.375 is sent as 37.5.
                            map.putDouble("progress", progress.fraction*100);
                            map.putString("downId", downId);
                            sendEvent(mReactContext, "DownIngEvent", map);
                        }
                    }

                    @Override
                    public void onError(Progress progress) {
                        WritableMap map = Arguments.createMap();
                        map.putInt("status",4);
                        map.putDouble("progress", 0);
                        map.putString("downId", downId);
                        sendEvent(mReactContext, "DownIngEvent", map);
                    }

                    @Override
                    public void onFinish(File file, Progress progress) {
                        WritableMap map = Arguments.createMap();
                        map.putInt("status",5);
                        map.putDouble("progress", progress.fraction*100);
                        // filePath is where the finished file was written, and JS can later pass
                        // that same path to remove.
                        map.putString("filePath", progress.filePath);
                        map.putString("downId", downId);
                        sendEvent(mReactContext, "DownIngEvent", map);

                    }

                    @Override
                    public void onRemove(Progress progress) {

                    }
                }).save();

                // Null here means no task existed for this url before this call, so the just-built
                // task is started fresh.
                if (task==null){
                    Log.i("tag","没有任务重新下载");
                    downloadTask.start();
                }else {
                    // Same path as the one the task writes to: the download folder, a separator,
                    // then the filename.
                    File file = new File(OkDownload.getInstance().getFolder()+File.separator+filename);
                    if (!file.exists()){
                        Log.i("tag","没有文件重新下载");
                        // A task that is not running downloads again from zero. request() returned
                        // this same stored task, so it is restarted rather than removed then started.
                        if(task.progress.status!=LOADING){
                            downloadTask.restart();
                        }else {
                            Log.i("tag","xiazaizhong");
                            // The stored task is still running, so it is not restarted. A listener
                            // is attached so that this call's downId receives the remaining
                            // events.
                            task.register(new DownloadListener(url) {
                                @Override
                                public void onStart(Progress progress) {
                                    WritableMap map = Arguments.createMap();
                                    map.putInt("status",1);
                                    map.putDouble("progress", 0);
                                    map.putString("downId", downId);
                                    sendEvent(mReactContext, "DownIngEvent", map);
                                }

                                @Override
                                public void onProgress(Progress progress) {
                                    Log.i("progress.extra1",progress.extra1.toString() );
                                    if(progress.extra1.equals(downId)){
                                        WritableMap map = Arguments.createMap();
                                        map.putInt("status",2);
                                        Log.i("tag","--->"+progress.fraction*100);
                                        map.putDouble("progress", progress.fraction*100);
                                        map.putString("downId", downId);
                                        sendEvent(mReactContext, "DownIngEvent", map);
                                    }
                                }

                                @Override
                                public void onError(Progress progress) {
                                    WritableMap map = Arguments.createMap();
                                    map.putInt("status",4);
                                    map.putDouble("progress", 0);
                                    map.putString("downId", downId);
                                    sendEvent(mReactContext, "DownIngEvent", map);
                                }

                                @Override
                                public void onFinish(File file, Progress progress) {
                                    WritableMap map = Arguments.createMap();
                                    map.putInt("status",5);
                                    map.putDouble("progress", progress.fraction*100);
                                    map.putString("filePath", progress.filePath);
                                    map.putString("downId", downId);
                                    sendEvent(mReactContext, "DownIngEvent", map);

                                }

                                @Override
                                public void onRemove(Progress progress) {

                                }
                            });
                            // Saved again so the stored record reflects this task before start is
                            // called on it.
                            task.save();
                            task.start();
                        }

                    }else{
                        // The file exists, so what happens next depends on the stored status:
                        // FINISH is only reported, LOADING is reattached, and every other status
                        // starts over.
                        if(task.progress.status!=FINISH){
                            if(task.progress.status == LOADING){
                                Log.i("tag","jixuxiazai");
                                task.register(new DownloadListener(url) {
                                    @Override
                                    public void onStart(Progress progress) {
                                        WritableMap map = Arguments.createMap();
                                        map.putInt("status",1);
                                        map.putDouble("progress", 0);
                                        map.putString("downId", downId);
                                        sendEvent(mReactContext, "DownIngEvent", map);
                                    }

                                    @Override
                                    public void onProgress(Progress progress) {
                                        Log.i("progress.extra1",progress.extra1.toString() );
                                        if(progress.extra1.equals(downId)){
                                            WritableMap map = Arguments.createMap();
                                            map.putInt("status",2);
                                            Log.i("tag","jixu----->"+progress.fraction*100);
                                            map.putDouble("progress", progress.fraction*100);
                                            map.putString("downId", downId);
                                            sendEvent(mReactContext, "DownIngEvent", map);
                                        }
                                    }

                                    @Override
                                    public void onError(Progress progress) {
                                        WritableMap map = Arguments.createMap();
                                        map.putInt("status",4);
                                        map.putDouble("progress", 0);
                                        map.putString("downId", downId);
                                        sendEvent(mReactContext, "DownIngEvent", map);
                                    }

                                    @Override
                                    public void onFinish(File file, Progress progress) {
                                        WritableMap map = Arguments.createMap();
                                        map.putInt("status",5);
                                        map.putDouble("progress", progress.fraction*100);
                                        map.putString("filePath", progress.filePath);
                                        map.putString("downId", downId);
                                        sendEvent(mReactContext, "DownIngEvent", map);

                                    }

                                    @Override
                                    public void onRemove(Progress progress) {

                                    }
                                });
                                task.save();
                                task.start();
                            }else {
                                Log.i("tag","下载失败重新下载");
                                // restart also deletes the partial file, so the task starts again
                                // from zero bytes. request() returned this same stored task, so it
                                // is not removed before it starts.
                                downloadTask.restart();
                            }
                        }else{
                            // Already finished, so nothing is downloaded. The stored values are
                            // sent at once; for example, a fraction of 1.0 goes out as progress
                            // 100 with the saved filePath.
                            WritableMap map = Arguments.createMap();
                            map.putInt("status",5);
                            map.putString("downId", downId);
                            map.putDouble("progress", task.progress.fraction*100);
                            map.putString("filePath", task.progress.filePath);
                            sendEvent(mReactContext, "DownIngEvent", map);
                        }
                    }

                }
            }catch (Exception e){
                // Any failure while building or inspecting tasks is reported as an error for this
                // downId, so JS can mark that item as failed.
                Log.i("tag","yichang");
                WritableMap map = Arguments.createMap();
                map.putInt("status",4);
                map.putDouble("progress", 0);
                map.putString("downId", downId);
                sendEvent(mReactContext, "DownIngEvent", map);
            }


        }else {
            // 没有权限就去请求权限
            EasyPermissions.requestPermissions(mReactContext.getCurrentActivity(), "需要获取手机的存储权限", RC_STORAGE, PERMISSIONS);
            // Sent right after the request is made, without waiting for the user's answer and
            // without a downId. Nothing retries the download, so the caller must call
            // startDownLoad again once permission is granted.
            WritableMap map = Arguments.createMap();
            map.putInt("status",6);
            sendEvent(mReactContext, "DownIngEvent", map);
        }
    }

    /**
     * 发送监听事件
     *
     * @param reactContext  context
     * @param eventName     事件名称
     * @param params        携带参数
     */
    public static void sendEvent(ReactContext reactContext,
                                 String eventName,
                                 @Nullable WritableMap params) {

        // JS receives these through DeviceEventEmitter under eventName. params may be null, in
        // which case the event carries no data.
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }


    public static void onPauseDownLoad(ReactApplicationContext context,String url){
        DownloadTask task = OkDownload.getInstance().getTask(url);
        // Only a running task is paused, and only then is status 3 sent. An unknown url or a task
        // in any other state produces no event at all, and the event carries no downId.
        if(task!=null&&task.progress.status==LOADING){
            task.pause();
            WritableMap map = Arguments.createMap();
            map.putInt("status",3);
            sendEvent(context, "DownOnPauseEvent", map);
        }

    }

    /**
     * 获取下载完成的任务集合
     *
     */
    public static List<DownloadTask> getDownInfo() {
        // restore turns the library's stored Progress records into DownloadTask objects, here for
        // the records whose status is finished.
        return OkDownload.restore(DownloadManager.getInstance().getFinished());
    }

    /**
     * 获取下载中任务集合
     *
     */
    public static List<DownloadTask> getDownLoadInfo() {
        return OkDownload.restore(DownloadManager.getInstance().getDownloading());
    }

    /**
     * 根据tag获取任务
     *
     */
    public static DownloadTask getInfo(String tag) {
        // The tag is the url that startDownLoad used when it created the task.
        return OkDownload.restore(DownloadManager.getInstance().get(tag));
    }

    /**
     * 重新开始下载
     *
     */
    public static void restart(String tag) {
        // Does nothing when no task is held under the tag.
        DownloadTask task = OkDownload.getInstance().getTask(tag);
        if(task!=null){
            task.restart();
        }
    }

    /**
     * 移除队列中指定的任务
     */
    public static void remove(String tag) {
        // Does nothing when no task is held under the tag, and sends no event either way.
        DownloadTask task = OkDownload.getInstance().getTask(tag);
        if(task!=null){
            task.remove();
        }
    }

    /**
     * 获取指定任务的进度
     */
    public static void getProgress(final ReactApplicationContext mReactContext,String tag) {
        // Only attaches a listener, so nothing is sent until the task next calls back, and no
        // event is sent if no task exists. These events carry no downId and skip the extra1 check,
        // so they cannot be matched to a JS item by id.
        DownloadTask task = OkDownload.getInstance().getTask(tag);
        if (task != null) {

            task.register(new DownloadListener(tag) {
                @Override
                public void onStart(Progress progress) {
                    WritableMap map = Arguments.createMap();
                    map.putInt("status",1);
                    map.putDouble("progress", 0);
                    sendEvent(mReactContext, "DownIngEvent", map);
                }

                @Override
                public void onProgress(Progress progress) {
                    WritableMap map = Arguments.createMap();
                    map.putInt("status",2);
                    map.putDouble("progress", progress.fraction*100);
                    sendEvent(mReactContext, "DownIngEvent", map);
                }

                @Override
                public void onError(Progress progress) {
                    WritableMap map = Arguments.createMap();
                    map.putInt("status",4);
                    map.putDouble("progress", 0);
                    sendEvent(mReactContext, "DownIngEvent", map);
                }

                @Override
                public void onFinish(File file, Progress progress) {
                    WritableMap map = Arguments.createMap();
                    map.putInt("status",5);
                    map.putDouble("progress", progress.fraction*100);
                    map.putString("filePath", progress.filePath);
                    sendEvent(mReactContext, "DownIngEvent", map);
                }

                @Override
                public void onRemove(Progress progress) {

                }
            });

        }

    }

    /**
     * 删除文件
     *
     */
    public static void remove(ReactApplicationContext context,String filePath) {
        // Scans every stored record for an exact filePath match. Each match sends its own
        // RemoveDownEvent, with status 1 when removed and 0 when no task was found. No match sends
        // nothing, and a thrown exception sends status 0.
        Log.i("index..","index");
        try{
            List<Progress> progresses = DownloadManager.getInstance().getAll();
            for(int i=0;i<progresses.size();i++){
                Log.i("filetag",progresses.get(i).filePath+filePath);
                if(filePath.equals(progresses.get(i).filePath)) {
                    Log.i("tag","======true");

                    Progress progress = progresses.get(i);
                    Log.i("tag","-=-=>Tag"+progress.tag);
                    // Restoring the record makes a task for it available to getTask below, even
                    // when only the stored record exists.
                    OkDownload.getInstance().restore(progress);
                    DownloadTask task = OkDownload.getInstance().getTask(progress.tag);

                    if(task != null){
                        // Passing true also deletes the downloaded file, not just the task and its
                        // record.
                        task.remove(true);
                        WritableMap map = Arguments.createMap();
                        map.putInt("status",1);
                        sendEvent(context, "RemoveDownEvent", map);
                        Log.i("success..","ddddd");
                    }else {
                        Log.i("tag", "======false");
                        WritableMap map = Arguments.createMap();
                        map.putInt("status",0);
                        sendEvent(context, "RemoveDownEvent", map);
                    }
                }

            }
        }catch (Exception e){
            Log.i("err..","ddddd");
            WritableMap map = Arguments.createMap();
            map.putInt("status",0);
            sendEvent(context, "RemoveDownEvent", map);
        }


    }

    /**
     * Writes each stored record's path, tag, file name and status to the log, one group of lines
     * per record.
     */
    public static void LogData() {
        List<Progress> all = DownloadManager.getInstance().getAll();
        for (int i=0;i<all.size();i++){
            Progress progress = all.get(i);
            Log.i("tag_file",progress.filePath);
            Log.i("tag_url",progress.tag);
            Log.i("tag_filename",progress.fileName);
            Log.i("tag_tag",progress.tag);
            Log.i("tag_sta",progress.status+"");
        }

    }
}
