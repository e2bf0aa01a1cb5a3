/*
 * Static helpers that read and write typed values under keys chosen by the caller. Each helper
 * goes through getPreferences, so all of them share one private preferences file.
 */
package com.garnoren.commonutils.Sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's saved values (agreement accepted, language, last connected devices, version code),
 * kept in one SharedPreferences file. A key never written reads as "", 0 or false.
 */
public class UserSave {
    private static final String FILE_NAME = "UserSave";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value, but a failed disk write is not reported.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A key stored under another type, such as one saved with saveInt, makes this read throw
        // ClassCastException.
        return getPreferences(context).getString(key, "");
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void saveInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }
}
