/*
 * Sends each API call as an asynchronous form POST through one shared OkHttpClient and delivers
 * the outcome to a SimpleCallback. post builds the form, resolves the url and enqueues the call.
 * The OkHttp worker thread then either parses the body through callback.parse or turns the failure
 * into an int code, and posts the result to a main-thread Handler. No delivery, success or error,
 * is made once the callback's Activity is destroyed.
 */
package com.elvilio.yyapp.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.elvilio.yyapp.MainApplication;
import com.elvilio.yyapp.R;
import com.elvilio.yyapp.utils.sharedutils.SharedUserUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求单例：表单 POST，异步执行，结果回到主线程。
 * Every request also carries the session fields userToken, device_type and device_number from
 * SharedUserUtils. A url that is not absolute is a path under the string resource base_url.
 */
public class OkHttpHelper {
    /**
     * volatile, so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile OkHttpHelper mInstance;

    private final OkHttpClient mClient;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private OkHttpHelper() {
        // A timeout on connect (10 s) or between reads or writes (15 s) arrives as onFailure and
        // is reported as ERROR_NETWORK.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpHelper getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpHelper.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpHelper();
                }
            }
        }
        return mInstance;
    }

    public <T> void post(String url, Map<String, Object> params, final SimpleCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // A null value is sent as an empty field, not as the text "null"; other values go
                // through String.valueOf, so the number 3 is sent as "3".
                form.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        //公共参数：登录 token 和设备信息
        SharedUserUtils user = SharedUserUtils.getInstance();
        // These are added after the caller's entries, so a caller key with the same name is sent
        // twice rather than replaced.
        form.add("userToken", user.getUserToken());
        form.add("device_type", user.getDeviceType());
        form.add("device_number", user.getDeviceNumber());

        Request request = new Request.Builder().url(fullUrl(url)).post(form.build()).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(callback, null, SimpleCallback.ERROR_NETWORK, e);
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // On a non-2xx status, the body is closed unread and onError receives the HTTP
                // status itself (for example 500) as the code.
                if (!response.isSuccessful()) {
                    response.close();
                    error(callback, response, response.code(), new IOException("HTTP " + response.code()));
                    return;
                }
                final T entity;
                try {
                    // Runs on the OkHttp thread, and string() consumes the body. A server code
                    // other than 2000 is passed on as that code; a body that cannot be read or
                    // parsed gives ERROR_PARSE.
                    entity = callback.parse(response.body().string());
                } catch (SimpleCallback.CodeException e) {
                    error(callback, response, e.getCode(), e);
                    return;
                } catch (Exception e) {
                    error(callback, response, SimpleCallback.ERROR_PARSE, e);
                    return;
                }
                // Only the entity and the Response cross to the main thread; the Response's body
                // has already been consumed by string().
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!callback.isContextGone()) {
                            callback.onSuccess(response, entity);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shared failure path: it posts to the main thread and drops the call if the Activity is gone.
     * response is null for network failures.
     */
    private void error(final SimpleCallback<?> callback, final Response response, final int code, final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!callback.isContextGone()) {
                    callback.onError(response, code, e);
                }
            }
        });
    }

    /**
     * Absolute http and https urls pass through unchanged. Any other url, such as a Constants.API
     * path, is appended to base_url with no separator added.
     */
    private static String fullUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // MainApplication.getInstance is set in Application.onCreate, before any request can
        // start.
        return MainApplication.getInstance().getString(R.string.base_url) + url;
    }
}
