/*
 * Bluetooth device type used for scan results; it adds no fields and forwards both constructors to
 * ZPBaseDevice.
 */
package com.sellevio.sdk.model;

import com.sellevio.sdk.states.ZPDeviceType;

import java.io.Serializable;

/**
 * @name model
 */
public class ZPBluetoothDevice extends ZPBaseDevice implements Serializable {

    public ZPBluetoothDevice() {

    }

    public ZPBluetoothDevice(String macAddress,
                             String deviceName,
                             String imageUrl,
                             ZPDeviceType deviceType,
                             String version,
                             String ID) {
        // Passes all six arguments through in the order ZPBaseDevice expects.
        super(macAddress,
                deviceName,
                imageUrl,
                deviceType,
                version,
                ID);
    }
}
