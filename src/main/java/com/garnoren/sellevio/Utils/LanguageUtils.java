package com.garnoren.sellevio.Utils;

import android.content.Context;
import android.icu.util.ULocale;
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
     * Saves the language chosen in the app as "language-COUNTRY"; a language given without a
     * country gets the one it is most likely used in ("zh" is saved as "zh-CN").
     */
    public static void saveLanguage(Context context, Locale locale) {
        String country = ULocale.addLikelySubtags(ULocale.forLocale(locale)).getCountry();
        UserSave.saveString(context, KEY_LANGUAGE_COUNTRY, locale.getLanguage() + "-" + country);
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
