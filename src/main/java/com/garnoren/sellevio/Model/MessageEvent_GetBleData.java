/*
 * Event bundling a device MAC, a data string and a device name, plus an integer receive2Type that
 * defaults to 0 and changes only through its setter.
 */
package com.garnoren.sellevio.Model;

public class MessageEvent_GetBleData {
    private String deviceMac;
    private String datas;
    private String deviceName;
    private int receive2Type = 0;

    /**
     * Leaves all three strings null; deviceName has no setter, so it stays null on such an
     * instance.
     */
    public MessageEvent_GetBleData() {
    }

    /**
     * receive2Type is not a constructor argument, so events built here report 0 until
     * setReceive2Type is called.
     */
    public MessageEvent_GetBleData(String deviceMac, String datas,String deviceName) {
        this.deviceMac = deviceMac;
        this.datas = datas;
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDatas() {
        return datas;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }

    public int getReceive2Type() {
        return receive2Type;
    }

    public void setReceive2Type(int receive2Type) {
        this.receive2Type = receive2Type;
    }

    @Override
    public String toString() {
        return "MessageEvent_GetBleData{" +
                "deviceMac='" + deviceMac + '\'' +
                ", datas='" + datas + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", receive2Type=" + receive2Type +
                '}';
    }
}
