/*
 * Holds the descriptive details of one device: MAC address, name, image URL, device type, version
 * and ID. It is Serializable and can be built either empty and filled through setters or in one
 * step with the full constructor; ZPBluetoothDevice, the type scan callbacks return, extends it
 * without adding fields.
 */
package com.sellevio.sdk.model;

import com.sellevio.sdk.states.ZPDeviceType;

import java.io.Serializable;

/**
 * @name model
 */
public class ZPBaseDevice implements Serializable {
    private String macAddress;                       // MacAddress
    private String deviceName;                       // Device Name
    private String imageUrl;                         // Image Url
    private ZPDeviceType deviceType;                     // Device type
    private String version;                          // Version
    private String ID;

    /**
     * Leaves every field null until the setters run, so toString prints null for each unset value.
     */
    public ZPBaseDevice() {

    }

    public String getDeviceName() {
        return deviceName;
    }

    public ZPDeviceType getDeviceType() {
        return deviceType;
    }

    public String getID() {
        return ID;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getVersion() {
        return version;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(ZPDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Prints every field, including imageUrl and ID, in declaration order.
     */
    @Override
    public String toString() {
        return "ZPBaseDevice{" +
                "macAddress='" + macAddress + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", deviceType=" + deviceType +
                ", version='" + version + '\'' +
                ", ID='" + ID + '\'' +
                '}';
    }

    /**
     * Five of the six parameters are Strings, so swapping two of them (for example name and
     * version) still compiles; keep the order macAddress, deviceName, imageUrl, deviceType,
     * version, ID.
     */
    public ZPBaseDevice(String macAddress, String deviceName, String imageUrl, ZPDeviceType deviceType, String version, String ID) {
        this.macAddress = macAddress;
        this.deviceName = deviceName;
        this.imageUrl = imageUrl;
        this.deviceType = deviceType;
        this.version = version;
        this.ID = ID;
    }
}
