/*
 * Maps a CustomException to a message string and shows it as a centred toast on the given
 * activity's UI thread, through a lazily created singleton.
 */
package com.garnoren.sellevio.Utils;

import android.app.Activity;
import android.text.TextUtils;

public class CustomExceptionUtils {
    private static CustomExceptionUtils instance;

    /**
     * Creates the single instance on the first call. It checks again inside the lock so that two
     * threads racing past the outer check do not both create one.
     */
    public static CustomExceptionUtils getInstance() {
        if (instance == null) {
            synchronized (CustomExceptionUtils.class) {
                if (instance == null) {
                    instance = new CustomExceptionUtils();
                }
            }
        }
        return instance;
    }

    public void showExceptionMsg(Activity context, CustomException exception) {
        String exceptionText = getExceptionText(exception);
        // Any kind without a mapped message yields an empty string, and nothing is shown.
        if (TextUtils.isEmpty(exceptionText)) {
            return;
        }
        // runOnUiThread lets callers on background threads report the error, since toasts are
        // shown from the UI thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToastCenter(context, exceptionText);
            }
        });
    }

    private String getExceptionText(CustomException exception) {
        String exceptionText = "";
        switch (exception) {
            case ExceptionReadStatusNotTheSame:
                exceptionText = "exception code 00000001";
                break;
            default:
                break;
        }
        return exceptionText;
    }
}
