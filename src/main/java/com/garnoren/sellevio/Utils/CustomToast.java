/*
 * Shows messages through one shared Toast and cancels it after a number of milliseconds that the
 * caller chooses. Each call removes the pending cancel, then reuses or creates the toast, then
 * schedules a new cancel. A quick second message therefore replaces the text and restarts the
 * timer.
 */
package com.garnoren.sellevio.Utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class CustomToast {
    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that first loads this class.
     */
    private static final Handler mHandler = new Handler();
    private static final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mToast.cancel();
        }
    };
    private static Toast mToast;

    public static final int LENGTH_BYTE = 500;
    public static final int LENGTH_INT = 2000;
    public static final int LENGTH_LONG = 3500;
    public static final int LENGTH_SHORT = 1000;

    public static void makeText(Context cxt, String msg, int time) {
        mHandler.removeCallbacks(mRunnable);

        if (mToast != null) {
            mToast.setText(msg);
        } else {
            // LENGTH_LONG sets the longest display time, and the posted runnable ends the toast
            // sooner when time is shorter.
            mToast = Toast.makeText(cxt, msg, Toast.LENGTH_LONG);
        }
        mHandler.postDelayed(mRunnable, time);
        mToast.show();
    }

    public static void makeText(Context cxt, int resId, int time) {
        makeText(cxt, cxt.getString(resId), time);
    }

    public static void cancel() {
        if (null != mToast) {
            mToast.cancel();
        }
    }
}
