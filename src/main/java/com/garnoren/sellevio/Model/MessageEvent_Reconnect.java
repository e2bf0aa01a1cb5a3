/*
 * Carries reconnect information for one BLE device: an id, the BleDevice, a reconnect flag and a
 * start flag. The constructors fill different subsets of these fields. Fields that are not passed
 * keep the defaults 0, null and false.
 */
package com.garnoren.sellevio.Model;

import com.clj.fastble.data.BleDevice;

public class MessageEvent_Reconnect {
    private BleDevice bleDevice;
    private int id;
    private boolean isStart;
    private boolean reconnect;

    public MessageEvent_Reconnect() {
    }

    public BleDevice getBleDevice() {
        return this.bleDevice;
    }

    public int getId() {
        return this.id;
    }

    public boolean isReconnect() {
        return this.reconnect;
    }

    public boolean isStart() {
        return this.isStart;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }

    public void setStart(boolean isStart) {
        this.isStart = isStart;
    }

    /**
     * Only the reconnect flag is set here, so id stays 0 and bleDevice stays null.
     */
    public MessageEvent_Reconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }

    /**
     * reconnect and isStart stay false with this constructor.
     */
    public MessageEvent_Reconnect(int id, BleDevice bleDevice) {
        this.id = id;
        this.bleDevice = bleDevice;
    }

    public MessageEvent_Reconnect(int id, BleDevice bleDevice, boolean reconnect, boolean isStart) {
        this.id = id;
        this.bleDevice = bleDevice;
        this.reconnect = reconnect;
        this.isStart = isStart;
    }
}
