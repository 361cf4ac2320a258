// Stand-in for the OkGo 3.x library (com.lzy.okgo): only the members this app calls, on OkHttp 3.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkHttpClient sClient = new OkHttpClient();

    /** 下载任务共用的 OkHttp 客户端 */
    public static OkHttpClient getOkHttpClient() {
        return sClient;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
