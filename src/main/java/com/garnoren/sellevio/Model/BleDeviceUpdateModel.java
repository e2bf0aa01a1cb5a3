package com.garnoren.sellevio.Model;

import com.garnoren.sellevio.states.ZPHardwareDeviceTypeApp;

/**
 * A connected device in the firmware update list: what the list shows of it and whether it is the
 * one selected for the upgrade.
 */
public class BleDeviceUpdateModel {
    public boolean isSelect;
    public String imageUrl;
    public String deviceAddress;
    public String deviceName;
    /**
     * The version read from the device, shown before deviceVersion when set.
     */
    public String deviceCommVersion;
    public String deviceVersion;
    public String ID;
    public ZPHardwareDeviceTypeApp type;
}
