/*
 * Carries the result of a firmware check for one device in three public, mutable fields, with no
 * constructor logic or checks. toString prints all three fields for logging.
 */
package com.sellevio.sdk.model.server;

import java.io.Serializable;

public class ZPFirmwareModel implements Serializable{
    //设备地址
    public String deviceAddress;

    public String serverVersion;
    //有新固件
    public boolean hasNew;

    @Override
    public String toString() {
        return "ZPFirmwareModel{" +
                "deviceAddress='" + deviceAddress + '\'' +
                ", serverVersion='" + serverVersion + '\'' +
                ", hasNew=" + hasNew +
                '}';
    }
}
