package com.garnoren.sellevio.Model;

/**
 * One battery badge of the video mode: the device label, its battery as a hex string and the MAC
 * address (tagId) the readings are matched by.
 */
public class BatteryListModel {
    private String deviceName;
    private String batteryValues;
    private String tagId;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getBatteryValues() {
        return batteryValues;
    }

    public void setBatteryValues(String batteryValues) {
        this.batteryValues = batteryValues;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
