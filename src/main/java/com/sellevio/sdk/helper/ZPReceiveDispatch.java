/*
 * Forwards one received Bluetooth payload to the connected device object registered under the
 * payload's "deviceAddress" entry in ZPConnectListeningManager's device map. The whole map,
 * including the "data" entry, is passed on unchanged.
 */
package com.sellevio.sdk.helper;

import com.sellevio.sdk.ZPConnectListeningManager;
import com.sellevio.sdk.device.ZPBaseTypeDevice;

import java.util.Map;

public class ZPReceiveDispatch {

    private ZPReceiveDispatch() {

    }

    private volatile static ZPReceiveDispatch instance;

    public static ZPReceiveDispatch getInstance() {
        if (instance == null) {
            synchronized (ZPReceiveDispatch.class) {
                if (instance == null) {
                    instance = new ZPReceiveDispatch();
                }
            }
        }
        return instance;
    }

    public void onReceiveBTData(Map<String, Object> bluetoothDeviceAndValue) {
        if (bluetoothDeviceAndValue == null || bluetoothDeviceAndValue.isEmpty())
            return;

        String deviceAddress = (String) bluetoothDeviceAndValue.get("deviceAddress");
        String receiveString = (String) bluetoothDeviceAndValue.get("data");

        //分发
        ZPBaseTypeDevice device = ZPConnectListeningManager.getInstance().connectHWDevicesDict.get(deviceAddress);
        // A payload whose address has no registered device is dropped without any report.
        if (device != null) {
            device.onReceiveBTData(bluetoothDeviceAndValue);
        }
    }



}
