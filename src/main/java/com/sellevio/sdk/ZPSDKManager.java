/*
 * Top-level entry point that wires the SDK together. init stores the application context,
 * initializes the connect, central and listening managers in that order, and, when a network is
 * available, asks the server tool for device data and device type data. The getters simply return
 * the other singletons. close tears down the listening and connect managers, then drops this
 * singleton.
 */
package com.sellevio.sdk;

import android.content.Context;

import com.sellevio.sdk.util.ZPNetworkUtils;
import com.sellevio.sdk.util.ZPServerTool;

public class ZPSDKManager {

    private static ZPSDKManager sInstance;
    private Context context;

    private ZPSDKManager() {

    }

    public static ZPSDKManager getInstance() {
        if (sInstance == null) {
            synchronized (ZPSDKManager.class) {
                if (sInstance == null) {
                    sInstance = new ZPSDKManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The listening manager's collections are cleared before the connect manager closes the
     * bluetooth service. An exception stops the remaining steps and is only printed.
     */
    public void close() {
        try {
            ZPConnectListeningManager.getInstance().close();
            ZPConnectManager.getInstance().close();
            sInstance = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public Context getContext() {
        return context;
    }

    public ZPCentralManager getZPCentralManager() {
        return ZPCentralManager.getInstance();
    }

    public ZPConnectListeningManager getZPConnectListeningManager() {
        return ZPConnectListeningManager.getInstance();
    }

    public ZPConnectManager getZPConnectManager() {
        return ZPConnectManager.getInstance();
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        ZPConnectManager.getInstance().init(this.context);
        ZPCentralManager.getInstance().init(this.context);
        ZPConnectListeningManager.getInstance().init(this.context);
        // The server fetches run only when a network connection is reported at init time; without
        // one, nothing here retries them.
        if (ZPNetworkUtils.isNetworkConnected(context)) {
            ZPServerTool.getInstance().getDeviceData();
            ZPServerTool.getInstance().getDeviceTypeData();
        }
    }
}
