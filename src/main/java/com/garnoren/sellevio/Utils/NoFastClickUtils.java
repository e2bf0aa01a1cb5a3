/*
 * Rejects a click within 1000 ms of the last accepted one, using one static timestamp shared by
 * all callers. Only accepted clicks reset it: accepted at 0, rejected at 600, accepted at 1100.
 */
package com.garnoren.sellevio.Utils;

import android.util.Log;

/**
 * 防快速点击工具类
 *
 */
public class NoFastClickUtils {

    private static long lastClickTime;

    /**
     * 判断是否在短时间内快速点击
     *
     * @return true if the click is too fast
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( timeD< 1000) {
            Log.e("hbh--FastClickUtil", "fastClick");
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
