/*
 * Carries one outgoing Bluetooth command: the target characteristic and GATT connection, the hex
 * payload, the id its reply is matched by, a device-type tag and the timeout flags. The receiveId,
 * dataHex, multiDeviceX, isActiveTimeout and isNoTimeout fields share names with fields of
 * ZPBTReceiveModel, which ZPBTSendReceiveWrap pairs with this model.
 */
package com.sellevio.sdk.model;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.sellevio.sdk.states.ZPDeviceType;

/**
 * 描述
 * 传递结构化的发送数据模型
 */
public class ZPBTSendModel {
    //region 发送目标
    public String peripheralCodes;
    public BluetoothGattCharacteristic characteristic;
    //endregion

    //region 发送数据
    public String receiveId;
    public String dataHex;
    public int multiDeviceX;
    //endregion

    //region 发送状态控制
    public boolean isActiveTimeout = false;
    /**
     * These flags have the same names as the ZPBTReceiveModel fields whose timer behaviour they
     * describe there; both false selects that model's 3000 ms timeout.
     */
    public boolean isNoTimeout = false;
    public ZPDeviceType deviceType;
    public BluetoothGatt bluetoothGatt;
    //endregion

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public void setDataHex(String dataHex) {
        this.dataHex = dataHex;
    }

    public String getDataHex() {
        return dataHex;
    }

    public void setDeviceType(ZPDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    public void setBluetoothGatt(BluetoothGatt bluetoothGatt) {
        this.bluetoothGatt = bluetoothGatt;
    }

    public void setisActiveTimeout(boolean isActiveTimeout) {
        this.isActiveTimeout = isActiveTimeout;
    }

    public void setisNoTimeout(boolean isNoTimeout) {
        this.isNoTimeout = isNoTimeout;
    }
}
