/*
 * Event object carrying a device name, an open flag, a device MAC and a guide string. Each
 * constructor fills only its own subset, so the fields it skips stay null or false until a setter
 * runs.
 */
package com.garnoren.sellevio.Model;

public class MessageEvent_ConnectedBLE {
    private String DeviceName;
    private boolean isOpen;
    private String isGuide;
    private String DeviceMac;

    public MessageEvent_ConnectedBLE() {
    }

    public MessageEvent_ConnectedBLE(String deviceName, boolean isOpen) {
        DeviceName = deviceName;
        this.isOpen = isOpen;
    }

    public MessageEvent_ConnectedBLE(String deviceName, boolean isOpen,String mac) {
        DeviceName = deviceName;
        this.isOpen = isOpen;
        this.DeviceMac = mac;
    }

    /**
     * This constructor sets only isGuide, leaving DeviceName and DeviceMac null and isOpen false.
     */
    public MessageEvent_ConnectedBLE(String ishowGuide) {
        this.isGuide = ishowGuide;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getIsGuide() {
        return isGuide;
    }

    public void setIsGuide(String isGuide) {
        this.isGuide = isGuide;
    }

    public String getDeviceMac() {
        return DeviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        DeviceMac = deviceMac;
    }
}
