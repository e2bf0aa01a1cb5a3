/*
 * Holds the GATT service UUID, the MAC and the characteristic UUIDs of one device as a plain bean,
 * stored whole inside ConnectedDeviceListModel.
 */
package com.garnoren.sellevio.Model;

import java.util.List;

/**
 * The GATT layout of a connected device: its service UUID, its MAC and the UUIDs of the service's
 * characteristics.
 */
public class ConnectedDeviceListData {
    private String uuid_service;
    private String uuid_mac;
    private List<String> uuid_other;

    /**
     * Keeps the caller's list itself, as the setter does, so later changes to that list show
     * through this object.
     */
    public ConnectedDeviceListData(String uuid_service, String uuid_mac, List<String> uuid_other) {
        this.uuid_service = uuid_service;
        this.uuid_mac = uuid_mac;
        this.uuid_other = uuid_other;
    }

    /**
     * Leaves every field null.
     */
    public ConnectedDeviceListData() {
    }

    public String getUuid_service() {
        return uuid_service;
    }

    public void setUuid_service(String uuid_service) {
        this.uuid_service = uuid_service;
    }

    public String getUuid_mac() {
        return uuid_mac;
    }

    public void setUuid_mac(String uuid_mac) {
        this.uuid_mac = uuid_mac;
    }

    public List<String> getUuid_other() {
        return uuid_other;
    }

    public void setUuid_other(List<String> uuid_other) {
        this.uuid_other = uuid_other;
    }
}
