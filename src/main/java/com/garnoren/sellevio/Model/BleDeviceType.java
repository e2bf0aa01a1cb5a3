package com.garnoren.sellevio.Model;

/**
 * Type of a device held in BleDeviceModeInfo.DeviceItem; None until it is known.
 */
public enum BleDeviceType {
    None
}
