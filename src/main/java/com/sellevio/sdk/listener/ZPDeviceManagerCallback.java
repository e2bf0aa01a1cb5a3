package com.sellevio.sdk.listener;

import com.sellevio.sdk.model.ZPBluetoothDevice;

import java.util.List;

/**
 * @name callback
 */
public interface ZPDeviceManagerCallback {
    //region 扫描回调
    interface DeviceScanCallback {
        /**
         * 描述
         * 扫描设备成功
         */
        void onSucceed(List<ZPBluetoothDevice> resultList);

        /**
         * 描述
         * 扫描设备失败
         */
        void onFailed(int status, String errorDescription);
    }

    //endregion

    //region 连接回调
    interface DeviceConnectCallback {
        /**
         * 描述
         * 连接设备成功
         */
        void connectSucceed(String resultDevice);

        /**
         * connectComplete is a separate step from connectSucceed, and both receive the device
         * string. With three abstract methods, this type cannot be written as a lambda.
         */
        void connectComplete(String resultDevice);

        /**
         * 描述
         * 连接设备失败
         */
        void connectFailed(int status, String errorDescription);
    }
    //endregion

    //region 断开回调
    interface DeviceDisConnectCallback {
        /**
         * 描述
         * 断开设备成功
         */
        void disconnectSucceed(String resultDevice);

        /**
         * 描述
         * 断开设备失败
         */
        void disconnectFailed(int status, String errorDescription);
    }
    //endregion
}
