/*
 * Plain bean for one row of the connected-device table, with a getter and setter per column,
 * filled by the DAO when rows are read and written.
 */
package com.garnoren.sellevio.Model;

/**
 * A device once connected, one row of CONNECTED_DEVICE_LIST_MODEL, keyed by its MAC address.
 */
public class ConnectedDeviceListModel {
    /**
     * Null until the row is inserted; the DAO writes the generated key back.
     */
    private Long id;
    /**
     * Stored as a plain int with no range check here.
     */
    private int deviceType;
    private String deviceName;
    private String deviceMac;
    /**
     * 1 while connected, 0 after the link dropped.
     */
    private int deviceStatus;
    /**
     * An int flag kept as given; this class attaches no meaning to its values.
     */
    private int updateStatus;
    private String deviceVersion;
    /**
     * The GATT service and characteristic UUIDs, stored as one JSON text column.
     */
    private ConnectedDeviceListData datas;

    /**
     * Takes every field in declaration order; pass a null id for a new row so insert generates the
     * key, or an existing id so insertOrReplace overwrites that row.
     */
    public ConnectedDeviceListModel(Long id, int deviceType, String deviceName, String deviceMac, int deviceStatus, int updateStatus, String deviceVersion, ConnectedDeviceListData datas) {
        this.id = id;
        this.deviceType = deviceType;
        this.deviceName = deviceName;
        this.deviceMac = deviceMac;
        this.deviceStatus = deviceStatus;
        this.updateStatus = updateStatus;
        this.deviceVersion = deviceVersion;
        this.datas = datas;
    }

    /**
     * Leaves id and every object field null and every int field 0.
     */
    public ConnectedDeviceListModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public ConnectedDeviceListData getDatas() {
        return datas;
    }

    /**
     * The whole object is replaced, not merged, so set every UUID before saving.
     */
    public void setDatas(ConnectedDeviceListData datas) {
        this.datas = datas;
    }
}
