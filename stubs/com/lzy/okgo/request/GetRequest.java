// Stand-in for OkGo's GetRequest (com.lzy.okgo.request): a GET of one url.
package com.lzy.okgo.request;

public class GetRequest<T> {
    private final String mUrl;

    public GetRequest(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
