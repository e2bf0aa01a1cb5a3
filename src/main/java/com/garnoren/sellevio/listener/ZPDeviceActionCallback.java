/*
 * Groups the result callbacks for device operations. A scan returns a list of BleDeviceModel. The
 * other callbacks cover connecting to the last device, a retrying connect that also reports scans,
 * and a connect that reports success, failure and completion with a device string.
 */
package com.garnoren.sellevio.listener;

import com.garnoren.sellevio.Model.BleDeviceModel;

import java.util.List;

public interface ZPDeviceActionCallback {
    /** 扫描设备 */
    interface ZPDeviceScanCallback {
        void onSucceed(List<BleDeviceModel> list);

        void onFailed(int code, String msg);
    }

    /** 连接上次连接的设备 */
    interface ZPDeviceConnectLastCallback {
        void onSucceed();

        void onFailed(int code, String msg);
    }

    interface ZPDeviceConnectRetryCallback {
        void onScanDevice(boolean isConnectScan);

        void onSucceed(String deviceString);

        void onFailed(int code, String msg);
    }

    interface ZPDeviceConnectCallback {
        void onSucceed(String deviceString);

        void onFailed(int code, String msg);

        void onComplete(String deviceString);

    }

}
