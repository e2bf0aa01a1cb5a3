package com.sellevio.sdk.util;

import android.util.Log;

public class LogUtil {

    /**
     * Tag prefix of the SDK's log lines, for filtering.
     */
    public static String tag = "zpsdk--";

    /**
     * log writes to standard output rather than Logcat.
     */
    public static void log(String msg) {
        System.out.println(tag + msg);
    }

    public static void e(String msg) {
        Log.e(tag, msg);
    }
}
