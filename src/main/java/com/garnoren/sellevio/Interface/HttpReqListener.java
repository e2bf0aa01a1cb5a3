package com.garnoren.sellevio.Interface;

/**
 * Result of an OkHttpUtils request, delivered on the main thread. The first argument is the tag
 * the request was made with; the second is the response body, or the error message on failure.
 */
public interface HttpReqListener {
    void onFail(String tag, String message);

    void onSuccess(String tag, String message);
}
