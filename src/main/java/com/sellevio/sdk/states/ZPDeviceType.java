/*
 * Lists the device categories, each with a fixed int code running from -1 for none up to 3.
 * getValue returns that code.
 */
package com.sellevio.sdk.states;

public enum ZPDeviceType {
    ZPDeviceTypeNone(-1),
    ZPDeviceTypeSlider(0),
    ZPDeviceTypePan(1),
    ZPDeviceTypeFollow(2),
    ZPDeviceTypeSynchronize(3);

    private final int value;
    ZPDeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
