// Stand-in for OkServer's OkDownload (com.lzy.okserver): the download tasks by tag and their folder.
package com.lzy.okserver;

import android.os.Environment;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OkDownload {
    private static final OkDownload sInstance = new OkDownload();
    private final Map<String, DownloadTask> mTasks = new LinkedHashMap<>();

    public static OkDownload getInstance() {
        return sInstance;
    }

    /** 下载目录：外部存储下的 download（与库的默认相同） */
    public String getFolder() {
        return new File(Environment.getExternalStorageDirectory(), "download").getPath();
    }

    public synchronized DownloadTask getTask(String tag) {
        return mTasks.get(tag);
    }

    public synchronized void addTask(DownloadTask task) {
        mTasks.put(task.progress.tag, task);
    }

    /** 只移除仍登记在这个 tag 下的这个任务 */
    public synchronized void removeTask(DownloadTask task) {
        if (mTasks.get(task.progress.tag) == task) mTasks.remove(task.progress.tag);
    }

    /** 同一 tag 已有任务时返回它，否则建一个新任务 */
    public static DownloadTask request(String tag, GetRequest<File> request) {
        synchronized (sInstance) {
            DownloadTask task = sInstance.mTasks.get(tag);
            if (task == null) {
                // Only the request's url is kept; the library's task keeps the whole request, with
                // its headers and parameters, and sends it as given.
                task = new DownloadTask(tag, request.getUrl());
                sInstance.mTasks.put(tag, task);
            }
            return task;
        }
    }

    /** 由记录得到任务（已在队列中的就用它），不启动 */
    public static DownloadTask restore(Progress progress) {
        synchronized (sInstance) {
            DownloadTask task = sInstance.mTasks.get(progress.tag);
            if (task == null) {
                task = new DownloadTask(progress);
                sInstance.mTasks.put(progress.tag, task);
            }
            return task;
        }
    }

    public static List<DownloadTask> restore(List<Progress> progresses) {
        List<DownloadTask> tasks = new ArrayList<>();
        for (Progress progress : progresses) tasks.add(restore(progress));
        return tasks;
    }
}
