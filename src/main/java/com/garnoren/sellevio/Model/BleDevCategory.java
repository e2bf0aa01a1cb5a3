package com.garnoren.sellevio.Model;

/**
 * Category of a device held in BleDeviceModeInfo.DeviceItem; DevNone until it is known.
 */
public enum BleDevCategory {
    DevNone
}
