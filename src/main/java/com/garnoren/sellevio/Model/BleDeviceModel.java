package com.garnoren.sellevio.Model;

import com.sellevio.sdk.states.ZPDeviceType;

/**
 * A device in the scan list: what the SDK reported for it and whether it is connected.
 */
public class BleDeviceModel {
    public String name;
    public String address;
    public boolean isConnect;
    public String imageUrl;
    public String ID;
    public String version;
    public String commVersion;
    public ZPDeviceType deviceType;
}
