/*
 * Reads the installed app's version code and version name from the package manager, and compares
 * dotted version strings part by part as numbers. The two getters fall back to 0 and an empty
 * string when the package lookup fails.
 */
package com.garnoren.sellevio.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class AppVersionUtils {
    public static int getLocalVersion(Context ctx) {
        int localVersion = 0;
        try {

            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
            Log.d("TAG", "当前版本号：" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    public static String getLocalVersionName(Context ctx) {
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
            Log.d("TAG", "当前版本名称：" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * return > 0 --第一个大于第二个
     */
    public static int compareVersion(String version1, String version2) {
        // split takes a regex, so the dot is escaped. For example, "1.2.10" becomes
        // ["1","2","10"].
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        // Parts missing from the shorter string count as 0, so "1.2" and "1.2.0" compare equal.
        // For example, "1.10" against "1.9" returns 1, because 10 > 9 as numbers, whereas a string
        // comparison would order them the other way.
        int MAX_LEN = Math.max(versionArr1.length, versionArr2.length);
        for (int i = 0; i < MAX_LEN; i++) {
            int v1 = 0, v2 = 0;
            if (i < versionArr1.length) {
                // A part that is not a plain integer makes parseInt throw NumberFormatException,
                // which propagates to the caller.
                v1 = Integer.parseInt(versionArr1[i]);
            }
            if (i < versionArr2.length) {
                v2 = Integer.parseInt(versionArr2[i]);
            }
            if (v1 == v2) {
                continue;
            } else {
                if (v1 > v2) {
                    return 1;
                } else {
                    return -1;
                }
            }
        }
        return 0;
    }
}
