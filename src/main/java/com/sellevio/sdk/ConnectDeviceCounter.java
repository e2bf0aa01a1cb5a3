/*
 * Counts the connected devices in the listening manager's list that leaves out sync devices.
 */
package com.sellevio.sdk;

/**
 * 获取当前已连接的非同步设备数
 */
public abstract class ConnectDeviceCounter {

    public static int getConnectDeviceCount() {
        return ZPConnectListeningManager.getInstance().getConnectDeviceList().size();
    }
}
