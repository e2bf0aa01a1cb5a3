/*
 * Groups a BleDevice with its version as a number, a hex string and a downgrade flag, plus a
 * BleDeviceType that starts as None.
 */
package com.garnoren.sellevio.Model;

import com.clj.fastble.data.BleDevice;

/**
 * @Description:封装连接BleDevice、数据等
 */
public class BleDeviceWrap {
    public BleDevice bleDevice;
    public boolean isDowngradeVersion;
    public String versionHex;
    public int version = 0;
    public BleDeviceType type = BleDeviceType.None;

    @Override
    public String toString() {
        // Prints the address and name taken from the device's c field, or null for both when c is
        // null.
        return "BleDeviceWrap{bleDevice=" + (bleDevice.c != null ? bleDevice.c.getAddress() : null) + ":[" + (bleDevice.c != null ? bleDevice.c.getName() : null) + "]" + ", isDowngradeVersion=" + isDowngradeVersion + ", versionHex='" + versionHex + '\'' + ", version=" + version + ", type=" + type + '}';
    }
}
