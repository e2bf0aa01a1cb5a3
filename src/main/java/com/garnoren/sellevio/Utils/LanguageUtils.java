package com.garnoren.sellevio.Utils;

import android.content.Context;
import android.text.TextUtils;

import com.garnoren.commonutils.Sharedpreferences.UserSave;

import java.util.Locale;

/**
 * The app's language: the one chosen in the app, saved as "language-COUNTRY" (for example
 * "zh-TW") or as a bare language ("en"), else the system's.
 */
public class LanguageUtils {
    private static final String KEY_LANGUAGE_COUNTRY = "LanguageCountry";

    /**
     * The saved choice, or "" when none was made.
     */
    public static String getSavedLanguage(Context context) {
        return UserSave.getString(context, KEY_LANGUAGE_COUNTRY);
    }

    /**
     * The language code the app shows, for example "zh" or "en".
     */
    public static String getLanguage() {
        if (Application.getInstance() != null) {
            String languageCountry = getSavedLanguage(Application.getInstance());
            if (!TextUtils.isEmpty(languageCountry)) {
                return languageCountry.split("-")[0];
            }
        }
        return Locale.getDefault().getLanguage();
    }
}
