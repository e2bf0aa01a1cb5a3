/*
 * Callback contract for Bluetooth events: a connect and a disconnect reporting device type and
 * name (disconnect adds MAC and isActive), plus reconnection finished.
 */
package com.garnoren.sellevio.listener;

import com.sellevio.sdk.states.ZPDeviceType;

public interface ZPBluetoothListener {

    /**
     * 连接蓝牙成功
     * */
    void didConnectDevice(ZPDeviceType deviceType, String deviceName);

    /**
     * 断开蓝牙连接
     * */
    void didDisconnectDevice(ZPDeviceType deviceType, String deviceName, String deviceMac, boolean isActive);

    /**
     * 重连完成回调
     */
    void didReconnectFinish();

}
