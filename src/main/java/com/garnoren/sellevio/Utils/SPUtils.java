/*
 * Thin wrapper over one private SharedPreferences file named ZP, storing and reading String,
 * Boolean and Integer values.
 */
package com.garnoren.sellevio.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private static SharedPreferences mSp;
    private static SPUtils instance = new SPUtils();

    private SPUtils() {
    }

    public static SPUtils getInstance(Context context) {

        if (mSp == null) {
            // Opened on the first call only, and later contexts are ignored; save and the getters
            // rely on getInstance having run once.
            mSp = context.getSharedPreferences("ZP", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public void save(String key, Object object) {
        if (object instanceof String) {
            // commit writes synchronously on the calling thread; values of any other type, or
            // null, match no branch and are not stored.
            mSp.edit().putString(key, (String) object).commit();
        } else if (object instanceof Boolean) {
            mSp.edit().putBoolean(key, (Boolean) object).commit();
        } else if (object instanceof Integer) {
            mSp.edit().putInt(key, (Integer) object).commit();
        }
    }

    public String getString(String key, String defValues) {

        return mSp.getString(key, defValues);
    }


    public Boolean getBoolean(String key, boolean defValues) {

        return mSp.getBoolean(key, defValues);
    }

    public int getInt(String key, int defValues) {

        return mSp.getInt(key, defValues);
    }

}
