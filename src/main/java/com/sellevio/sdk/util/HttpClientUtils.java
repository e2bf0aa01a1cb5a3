/*
 * Wraps one shared OkHttpClient for two asynchronous calls: a form POST and a file download. Both
 * are enqueued, so the calling thread never waits. Every outcome, including HTTP errors and read
 * or write failures, goes through deliver. deliver routes the result to onSuccess or onError and
 * drops it when the callback is null.
 */
package com.sellevio.sdk.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求工具
 * Requests run on OkHttp's threads; every callback is delivered on the main thread.
 */
public class HttpClientUtils {
    /**
     * One client for all calls, so they share its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface OnRequestCallBack {
        void onSuccess(String result);
        void onError(String error);
    }

    /**
     * POST params as a form (an empty form when params is null); onSuccess gets the reply body.
     */
    public static void post(String url, Map<String, String> params, OnRequestCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Concatenating with "" turns a null exception message into the text "null" rather
                // than passing null to onError.
                deliver(callBack, false, "" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // Reading the whole body as a string also closes it. A read failure is
                    // reported as an error, and the method stops there.
                    body = response.body().string();
                } catch (IOException e) {
                    deliver(callBack, false, "" + e.getMessage());
                    return;
                }
                // A non-2xx reply reports only its status, such as "http 404", and the body read
                // above is dropped.
                if (response.isSuccessful()) {
                    deliver(callBack, true, body);
                } else {
                    deliver(callBack, false, "http " + response.code());
                }
            }
        });
    }

    /**
     * 下载文件到目录dir, 文件名取url最后一段; onSuccess gets the saved file's path.
     */
    public static void download(String url, String dir, OnRequestCallBack callBack) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callBack, false, "" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    // The unread body is closed before returning, which releases the connection.
                    response.body().close();
                    deliver(callBack, false, "http " + response.code());
                    return;
                }
                File dirFile = new File(dir);
                // Creates any missing directories on the path; an existing directory is left as it
                // is.
                dirFile.mkdirs();
                // The file name is everything after the last slash, so a url ending in
                // /files/v2.apk saves as v2.apk. A url with no slash is used whole. A file already
                // there with that name is overwritten.
                File file = new File(dirFile, url.substring(url.lastIndexOf("/") + 1));
                // try-with-resources closes both streams even when a read or write fails. Success
                // is delivered only after the whole body has been copied.
                try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    byte[] buf = new byte[2048];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    deliver(callBack, true, file.getAbsolutePath());
                } catch (IOException e) {
                    deliver(callBack, false, "" + e.getMessage());
                }
            }
        });
    }

    private static void deliver(OnRequestCallBack callBack, boolean success, String result) {
        // With a null callback the request still runs, but its result is dropped.
        if (callBack == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callBack.onSuccess(result);
                } else {
                    callBack.onError(result);
                }
            }
        });
    }
}
