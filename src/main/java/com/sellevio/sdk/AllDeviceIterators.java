/*
 * Iterates the listening manager's live list of every connected device, sync devices included.
 */
package com.sellevio.sdk;

import java.util.Iterator;

/**
 * 获取所有已连接设备（含同步设备）的迭代器
 */
public abstract class AllDeviceIterators {
    /**
     * @return com.sellevio.sdk.device.ZPBaseTypeDevice的迭代器
     */
    public static Iterator getAllDeviceIterator() {
        return ZPConnectListeningManager.getInstance().getConnectAllDeviceList().iterator();
    }
}
