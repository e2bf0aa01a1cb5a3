package com.garnoren.sellevio.Interface;

/**
 * App-side callbacks of the preview and video modes, forwarded by ZPPreviewVideoModeApiHelper
 * from the SDK: onListening reports the running state (0 when the run has ended).
 */
public interface ZPActionModeCallback {
    interface StartPreviewModeCallback {
        void onListening(int state);

        void onFailed(int errCode, String err);
    }

    interface StartVideoModeCallback {
        void onListening(int state);

        void onFailed(int errCode, String err);
    }
}
