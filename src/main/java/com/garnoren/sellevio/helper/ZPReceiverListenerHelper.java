/*
 * Registers one SDK device-center callback when the singleton is first created and routes each
 * "reach shoot location" event by MAC. If an app callback is set, the MAC is simply forwarded.
 * Otherwise the MACs are collected until their distinct count reaches ZPConnectHelper's no-sync
 * device count. At that point the SDK's delay-mode sync action is fired and the collection is
 * cleared.
 */
package com.garnoren.sellevio.helper;

import android.text.TextUtils;

import com.garnoren.sellevio.Interface.ZPRegisterListenerCallback;
import com.garnoren.sellevio.Utils.LogUtilApp;
import com.garnoren.sellevio.Utils.ZPConnectHelper;
import com.sellevio.sdk.ZPCentralManager;
import com.sellevio.sdk.listener.ZPBizCallback;

import java.util.HashMap;
import java.util.Map;

public class ZPReceiverListenerHelper {

    private static ZPReceiverListenerHelper sInstance;
    /**
     * Used as a set of MACs that have arrived since the last sync. A repeated MAC does not grow
     * its size.
     */
    private final Map<String, Boolean> reachShootLocationMap = new HashMap<>();
    private ZPRegisterListenerCallback receiverCallback = null;

    public static ZPReceiverListenerHelper getInstance() {
        if (sInstance == null) {
            synchronized (ZPReceiverHelper.class) {
                if (sInstance == null) {
                    sInstance = new ZPReceiverListenerHelper();
                }
            }
        }
        return sInstance;
    }

    private ZPReceiverListenerHelper() {
        reachShootLocationMap.clear();
        // Runs once per process, because the constructor is only reached through getInstance.
        registerDeviceCenterListener();
    }


    /**
     * Setting a callback does not clear MACs already recorded, so they count toward a later
     * background sync.
     */
    public void setReceiverCallback(ZPRegisterListenerCallback receiverCallback) {
        this.receiverCallback = receiverCallback;
    }

    private void registerDeviceCenterListener() {
        ZPCentralManager.getInstance().registerDeviceCenterCallback(new ZPBizCallback.RegisterDeviceCenterCallback() {
            @Override
            public void onReachShootLocation(String mac) {
                if (receiverCallback == null) {
                    // Empty MACs are dropped only on this background path; the callback path
                    // forwards them unchanged.
                    if (TextUtils.isEmpty(mac) == true) return;
                    reachShootLocationMap.put(mac, true);
                    int deviceCount = ZPConnectHelper.getInstance().getConnectDeviceNoSyncCount();
                    // With 3 devices, MACs A, B, A give size 2 and no sync; C then makes 3, which
                    // triggers the sync and the clear. A count of 0 syncs on the first MAC.
                    if (reachShootLocationMap.size() >= deviceCount) {
                        LogUtilApp.log("ACTION_RECEIVER_DELAY_MODE_REACH_SHOOT_LOCATION--send-to-sync--backend");
                        ZPCentralManager.getInstance().actionTakeSyncDeviceDelayMode();
                        reachShootLocationMap.clear();
                    }
                } else {
                    receiverCallback.onReachLocationPoint(mac);
                }
            }
        });

    }

}
