package com.sellevio.sdk.listener;

/**
 * 描述
 * 统一操作 成功/失败 回调
 */
public interface ZPCompletionCallback {
    void onSucceed();

    /**
     * Only failure carries a status code and description. Success passes nothing.
     */
    void onFailed(int status, String errorDescription);
}
