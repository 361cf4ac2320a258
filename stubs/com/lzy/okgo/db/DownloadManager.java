// Stand-in for OkGo's DownloadManager (com.lzy.okgo.db): the download records, by tag, kept in memory
// (the library keeps them in SQLite).
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {
    private static final DownloadManager sInstance = new DownloadManager();
    /**
     * Records are the Progress objects passed in, not copies, and last only while the process
     * runs, unlike the library's SQLite rows.
     */
    private final Map<String, Progress> mRecords = new LinkedHashMap<>();

    public static DownloadManager getInstance() {
        return sInstance;
    }

    public synchronized void replace(Progress progress) {
        mRecords.put(progress.tag, progress);
    }

    /** 只删除仍是这条进度的记录 */
    public synchronized void delete(Progress progress) {
        if (mRecords.get(progress.tag) == progress) mRecords.remove(progress.tag);
    }

    public synchronized Progress get(String tag) {
        return mRecords.get(tag);
    }

    public synchronized List<Progress> getAll() {
        return new ArrayList<>(mRecords.values());
    }

    public synchronized List<Progress> getFinished() {
        List<Progress> list = new ArrayList<>();
        for (Progress p : mRecords.values()) if (p.status == Progress.FINISH) list.add(p);
        return list;
    }

    public synchronized List<Progress> getDownloading() {
        List<Progress> list = new ArrayList<>();
        for (Progress p : mRecords.values()) if (p.status != Progress.FINISH) list.add(p);
        return list;
    }
}
