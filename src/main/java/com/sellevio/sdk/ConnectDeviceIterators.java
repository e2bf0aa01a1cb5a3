/*
 * Iterates the listening manager's live list of connected non-sync devices, the list
 * createDeviceWithType fills.
 */
package com.sellevio.sdk;

import java.util.Iterator;

/**
 * 获取当前已连接的非同步设备的迭代器
 */
public abstract class ConnectDeviceIterators {

    /**
     * @return com.sellevio.sdk.device.ZPBaseTypeDevice的迭代器
     */
    public static Iterator getConnectDeviceIterator() {
        return ZPConnectListeningManager.getInstance().getConnectDeviceList().iterator();
    }
}
