/*
 * Reports whether the device has a usable network by checking the active connection through
 * ConnectivityManager.
 */
package com.sellevio.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 检查当前网络是否可用
 */
public class ZPNetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = manager.getActiveNetworkInfo();
            // Returns true only when the active network is mobile or Wi-Fi, the state for that
            // type is CONNECTED and the active network is available; any other type, no active
            // network or a null context gives false.
            if (ni != null) {
                if (ConnectivityManager.TYPE_MOBILE == ni.getType()) {
                    Log.i("NetworkUtils", "网络连接类型为：TYPE_MOBILE");
                    if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) {
                        Log.i("NetworkUtils", "网络连接类型为：TYPE_MOBILE, 网络连接状态CONNECTED成功！");
                        return ni.isAvailable();
                    }
                }

                // A mobile network that is active but not yet CONNECTED falls through to this
                // check, fails on the type test and ends at false.
                if (ConnectivityManager.TYPE_WIFI == ni.getType()) {
                    Log.i("NetworkUtils", "网络连接类型为：TYPE_WIFI");
                    if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                        Log.i("NetworkUtils", "网络连接类型为：TYPE_WIFI, 网络连接状态CONNECTED成功！");
                        return ni.isAvailable();
                    }
                }
            }
        }
        return false;
    }
}
