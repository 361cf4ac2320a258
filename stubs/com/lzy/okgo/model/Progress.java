// Stand-in for OkGo's Progress (com.lzy.okgo.model): the state of one download, which is also its record.
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public volatile float fraction;
    public volatile long totalSize = -1;
    public volatile long currentSize;
    public volatile int status = NONE;
    public Serializable extra1;
}
