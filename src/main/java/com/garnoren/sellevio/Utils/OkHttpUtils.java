/*
 * Sends form POSTs through one lazily created OkHttp client with 10 second connect and read
 * timeouts. Each request runs on OkHttp's threads, and the outcome is posted to the main looper,
 * so the listener is called on the main thread.
 */
package com.garnoren.sellevio.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garnoren.sellevio.Interface.HttpReqListener;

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
 * Posts forms to the app's server with one shared OkHttp client. Results come back on the main
 * thread, so listeners may update the screen.
 */
public class OkHttpUtils {
    /**
     * Created on the first getOkHttpUtils call and kept for the life of the process.
     */
    private static OkHttpUtils sInstance;
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Private, so getOkHttpUtils is the only way to get an instance.
     */
    private OkHttpUtils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so two threads calling at once cannot build two clients.
     */
    public static synchronized OkHttpUtils getOkHttpUtils(Context context) {
        if (sInstance == null) {
            sInstance = new OkHttpUtils();
        }
        return sInstance;
    }

    /**
     * Posts params as a form to url. key, when not empty, goes unchanged in the "key" header. A
     * response other than 2xx counts as a failure.
     */
    public void doHttpPost2(String tag, String key, String url, Map<String, String> params, HttpReqListener listener) {
        FormBody.Builder body = new FormBody.Builder();
        // A null map sends an empty form body.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.add(param.getKey(), param.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        // Both null and "" skip the header.
        if (!TextUtils.isEmpty(key)) {
            request.header("key", key);
        }
        // enqueue returns at once; the callback below runs later on an OkHttp worker thread.
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors and timeouts end here; the message passed on may be null.
                mainHandler.post(() -> listener.onFail(tag, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result;
                try {
                    // The body is read on the worker thread because reading it does network I/O; a
                    // missing body is treated as "".
                    result = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    mainHandler.post(() -> listener.onFail(tag, e.getMessage()));
                    return;
                }
                // The status is read before closing the response, and closing releases its
                // connection.
                boolean successful = response.isSuccessful();
                response.close();
                // On a non-2xx status the body text, not an exception message, goes to onFail, so
                // a listener can still show what the server returned.
                mainHandler.post(() -> {
                    if (successful) {
                        listener.onSuccess(tag, result);
                    } else {
                        listener.onFail(tag, result);
                    }
                });
            }
        });
    }
}
