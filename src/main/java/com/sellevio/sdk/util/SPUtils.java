/*
 * Stores and reads int, String and boolean values in one private SharedPreferences file named by
 * FILLNAME, opened lazily from the application context and cached in a static field that every
 * method shares. Each public method takes the Context last and treats a null one as "no storage":
 * reads return the caller's default, and writes, removals and clears do nothing.
 */
package com.sellevio.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static String FILLNAME = "config";
    private static SharedPreferences mSharedPreferences;

    /**
     * 获取sp实例
     */
    private static synchronized SharedPreferences getInstance(Context context) {
        // Synchronized so that concurrent first calls open the file only once; the first non-null
        // context wins, and its application context is used so that the cached instance does not
        // pin an Activity.
        if (mSharedPreferences == null)
            mSharedPreferences = context.getApplicationContext().getSharedPreferences(FILLNAME,0);
        return mSharedPreferences;
    }

    /**
     * 取值
     */
    public static int getInt(String key, int defaultValue, Context context) {
        if (context == null) return defaultValue;
        return getInstance(context).getInt(key, defaultValue);
    }

    public static String getString(String key, String defaultValue, Context context) {
        if (context == null) return defaultValue;
        return getInstance(context).getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue, Context context) {
        if (context == null) return defaultValue;
        return getInstance(context).getBoolean(key, defaultValue);
    }

    /**
     * 移除参数
     */
    public static void remove(String key, Context context) {
        if (context != null) {
            getInstance(context).edit().remove(key).apply();
        }
    }

    /**
     * 存值
     */
    public static void putInt(String key, int value, Context context) {
        if (context != null) {
            // putInt and putString use commit, which writes to disk synchronously on the calling
            // thread and returns a result that is ignored here; putBoolean, remove and clear use
            // apply, which updates memory at once and writes in the background.
            getInstance(context).edit().putInt(key, value).commit();
        }
    }

    public static void putString(String key, String value, Context context) {
        if (context != null) {
            getInstance(context).edit().putString(key, value).commit();
        }
    }

    public static void putBoolean(String key, boolean value, Context context) {
        if (context != null) {
            getInstance(context).edit().putBoolean(key, value).apply();
        }
    }

    /**
     * 清空数据
     */
    public static void clear(Context context) {
        if (context != null) {
            getInstance(context).edit().clear().apply();
        }
    }
}
