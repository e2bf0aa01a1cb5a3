/*
 * Passes preview-mode and video-mode start requests to ZPCentralManager and forwards their results
 * to app-level callbacks. Each action method first stores the caller's callback in a field, then
 * registers an SDK callback that reads that field when each event arrives. As a result, a later
 * action call or setter changes where results from earlier requests still in progress are
 * delivered.
 */
package com.garnoren.sellevio.helper;

import com.garnoren.sellevio.Interface.ZPActionModeCallback;
import com.sellevio.sdk.ZPCentralManager;
import com.sellevio.sdk.listener.ZPBizCallback;

public class ZPPreviewVideoModeApiHelper {
    private static ZPPreviewVideoModeApiHelper sInstance = null;

    /**
     * Read on every SDK event rather than captured per request; a null value means events are
     * dropped.
     */
    private ZPActionModeCallback.StartPreviewModeCallback previewCallback = null;
    private ZPActionModeCallback.StartVideoModeCallback videoCallback = null;

    private ZPPreviewVideoModeApiHelper() {
    }

    public static ZPPreviewVideoModeApiHelper getInstance() {
        if (sInstance == null) {
            synchronized (ZPPreviewVideoModeApiHelper.class) {
                if (sInstance == null) {
                    sInstance = new ZPPreviewVideoModeApiHelper();
                }
            }
        }

        return sInstance;
    }

    /**
     * isOn is passed straight to the SDK. For example, starting preview with callback P and then
     * calling setActionStartPreviewModeCallback(null) drops any later onListening states from that
     * request.
     */
    public void actionStartPreviewMode(boolean isOn, ZPActionModeCallback.StartPreviewModeCallback callback) {
        setActionStartPreviewModeCallback(callback);
        ZPCentralManager.getInstance().actionStartPreviewMode(isOn, new ZPBizCallback.StartPreviewModeCallback() {
            @Override
            public void onListening(int state) {
                if (previewCallback != null) previewCallback.onListening(state);
            }

            @Override
            public void onFailed(int errCode, String err) {
                if (previewCallback != null) previewCallback.onFailed(errCode, err);
            }
        });
    }

    public void actionStartVideoMode(boolean isOn, ZPActionModeCallback.StartVideoModeCallback callback) {
        setActionStartVideoModeCallback(callback);
        ZPCentralManager.getInstance().actionStartVideoMode(isOn, new ZPBizCallback.StartVideoModeCallback() {
            @Override
            public void onListening(int state) {
                if (videoCallback != null) videoCallback.onListening(state);
            }

            @Override
            public void onFailed(int errCode, String err) {
                if (videoCallback != null) videoCallback.onFailed(errCode, err);
            }
        });
    }

    /**
     * Can be called on its own to redirect the results of a video request already in progress, or
     * to stop them by passing null.
     */
    public void setActionStartVideoModeCallback(ZPActionModeCallback.StartVideoModeCallback callback) {
        this.videoCallback = callback;
    }

    public void setActionStartPreviewModeCallback(ZPActionModeCallback.StartPreviewModeCallback callback) {
        this.previewCallback = callback;
    }

}
