/*
 * Mutable record for one device in the reconnect list, holding a MAC, a type id and two reconnect
 * flags.
 */
package com.garnoren.sellevio.Model;

public class ReconnectDeviceModel {
    public enum ConnectState {
        isIdle, isConnecting, isConnected
    }
    //设备的MAC地址
    public String mac;
    //设备的类型
    public int typeId;
    public boolean isFirstTimeReconnect;
    //该设备是否在重连中
    public boolean isConnecting = false;

}
