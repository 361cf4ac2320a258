// Stand-in for OkServer's DownloadTask (com.lzy.okserver.download): downloads one url into the
// OkDownload folder on a worker thread with OkHttp, always from the first byte; the listeners hear of it
// on the main thread.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {
    /**
     * A cached pool starts every started task at once; the library runs a limited number of
     * downloads together and leaves the rest WAITING.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "OkDownload");
        t.setDaemon(true);
        return t;
    });
    private static final int START = 0, PROGRESS = 1, ERROR = 2, FINISH = 3, REMOVE = 4;

    public final Progress progress;
    private final Map<Object, DownloadListener> mListeners = new LinkedHashMap<>();
    // 每次 start/pause/remove/restart 加一：旧的下载线程和它排队的回调就作废
    private volatile int mRun;
    private volatile Call mCall;

    public DownloadTask(String tag, String url) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = url;
        progress.folder = OkDownload.getInstance().getFolder();
        // The name comes from the url path alone, cut at ? or #; the library, when no name is set,
        // also reads the response's Content-Disposition.
        String name = url.replaceFirst("[?#].*$", "");
        fileName(name.substring(name.lastIndexOf('/') + 1));
    }

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        progress.filePath = new File(progress.folder, fileName).getPath();
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    /** 每个 tag 一个监听，同 tag 的新监听替换旧的 */
    public DownloadTask register(DownloadListener listener) {
        synchronized (mListeners) {
            mListeners.put(listener.tag, listener);
        }
        return this;
    }

    /** 放进队列并写入记录 */
    public DownloadTask save() {
        OkDownload.getInstance().addTask(this);
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public void start() {
        final int run;
        synchronized (this) {
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) return;
            save();
            progress.status = Progress.WAITING;
            run = ++mRun;
        }
        sExecutor.execute(() -> download(run));
    }

    public synchronized void pause() {
        if (progress.status != Progress.WAITING && progress.status != Progress.LOADING) return;
        stop();
        progress.status = Progress.PAUSE;
    }

    public void restart() {
        synchronized (this) {
            stop();
            if (progress.filePath != null) new File(progress.filePath).delete();
            progress.status = Progress.NONE;
        }
        start();
    }

    public void remove() {
        remove(false);
    }

    /** 移出队列、删除记录；deleteFile 为 true 时也删除文件 */
    public void remove(boolean deleteFile) {
        synchronized (this) {
            stop();
            if (deleteFile && progress.filePath != null) new File(progress.filePath).delete();
            progress.status = Progress.NONE;
            progress.currentSize = 0;
            progress.fraction = 0;
        }
        OkDownload.getInstance().removeTask(this);
        DownloadManager.getInstance().delete(progress);
        post(-1, REMOVE);
    }

    private void stop() {
        mRun++;
        if (mCall != null) mCall.cancel();
    }

    private synchronized boolean enter(int run, int status) {
        if (run != mRun) return false;
        progress.status = status;
        return true;
    }

    private void download(int run) {
        Progress p = progress;
        Call call;
        synchronized (this) {
            if (run != mRun) return;
            p.status = Progress.LOADING;
            // Every run resets the counts and rewrites the file from byte zero, so a paused or
            // failed task starts over; the library resumes with a Range request.
            p.currentSize = 0;
            p.fraction = 0;
            p.totalSize = -1;
            call = mCall = OkGo.getOkHttpClient().newCall(new Request.Builder().url(p.url).build());
        }
        post(run, START);
        int last = -1;
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
            p.totalSize = body.contentLength();
            File file = new File(p.filePath);
            file.getParentFile().mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (run != mRun) return;
                    out.write(buffer, 0, n);
                    p.currentSize += n;
                    if (p.totalSize > 0) p.fraction = (float) p.currentSize / p.totalSize;
                    int percent = (int) (p.fraction * 100);
                    // Listeners hear progress once per whole-percent change; the library paces
                    // these calls by elapsed time instead.
                    if (percent != last) {
                        last = percent;
                        post(run, PROGRESS);
                    }
                }
            }
        } catch (Exception e) {
            if (enter(run, Progress.ERROR)) post(run, ERROR);
            return;
        }
        synchronized (this) {
            if (run != mRun) return;
            p.fraction = 1;
            p.totalSize = p.currentSize;
        }
        if (last != 100) post(run, PROGRESS);
        if (enter(run, Progress.FINISH)) post(run, FINISH);
    }

    /** 在主线程通知监听；run 已作废的回调不再送出 */
    private void post(final int run, final int what) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (run != -1 && run != mRun) return;
            }
            List<DownloadListener> listeners;
            synchronized (mListeners) {
                listeners = new ArrayList<>(mListeners.values());
            }
            for (DownloadListener l : listeners) {
                if (what == START) l.onStart(progress);
                else if (what == PROGRESS) l.onProgress(progress);
                else if (what == ERROR) l.onError(progress);
                else if (what == FINISH) l.onFinish(new File(progress.filePath), progress);
                else l.onRemove(progress);
            }
        });
    }
}
