/*
 * Holds one device's entry in an update list (identity, target version, file URLs, version string,
 * status and two long counters) and carries it across Android component boundaries as a
 * Parcelable. writeToParcel and the Parcel constructor handle all thirteen fields in one fixed
 * order, and CREATOR sends parcel reads to that constructor. The other members are getters and
 * setters that read and write the fields directly.
 */
package com.garnoren.sellevio.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceUpdateListData implements Parcelable {
    private int deviceId;
    private int deviceType;
    private String deviceName;
    private String deviceMac;
    private int upOrDowngradeVersion; // 需要升级或降级至的版本
    /**
     * The URL, version and start-address strings start empty, but deviceName and deviceMac stay
     * null unless set. Both kinds survive parceling, because Parcel.writeString accepts null and
     * readString returns it as null.
     */
    private String fileUrl = "";
    private String deviceVersion = "";
    private int updateStatus = 0;
    private int fromPan2Update = 0;
    /**
     * The two image counters are parceled with writeLong/readLong; changing either to int on only
     * one side would shift every field read after it.
     */
    private long imageHasUpdateCount = 0;
    private long imageTotalUpdateCount = 0;
    private String imageUpdateStartAddress = "";
    private String imageFileUrl = "";

    public DeviceUpdateListData() {
    }

    /**
     * Sets only identity and target version; the URLs, version string, status and counters keep
     * their initializer defaults until their setters run.
     */
    public DeviceUpdateListData(int deviceId, int deviceType, String deviceName, String deviceMac, int upOrDowngradeVersion) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.deviceName = deviceName;
        this.deviceMac = deviceMac;
        this.upOrDowngradeVersion = upOrDowngradeVersion;
    }

    /**
     * Reads in exactly the order writeToParcel writes, since a Parcel carries no field names; for
     * example, swapping the deviceId and deviceType reads would silently exchange the two values,
     * and adding a read without the matching write misaligns every later field.
     */
    protected DeviceUpdateListData(Parcel in) {
        deviceId = in.readInt();
        deviceType = in.readInt();
        deviceName = in.readString();
        deviceMac = in.readString();
        upOrDowngradeVersion = in.readInt();
        fileUrl = in.readString();
        deviceVersion = in.readString();
        updateStatus = in.readInt();
        fromPan2Update = in.readInt();
        imageHasUpdateCount = in.readLong();
        imageTotalUpdateCount = in.readLong();
        imageUpdateStartAddress = in.readString();
        imageFileUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format shared with the Parcel constructor, so a new field
        // must be appended at the same position in both.
        dest.writeInt(deviceId);
        dest.writeInt(deviceType);
        dest.writeString(deviceName);
        dest.writeString(deviceMac);
        dest.writeInt(upOrDowngradeVersion);
        dest.writeString(fileUrl);
        dest.writeString(deviceVersion);
        dest.writeInt(updateStatus);
        dest.writeInt(fromPan2Update);
        dest.writeLong(imageHasUpdateCount);
        dest.writeLong(imageTotalUpdateCount);
        dest.writeString(imageUpdateStartAddress);
        dest.writeString(imageFileUrl);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors needing special handling.
        return 0;
    }

    /**
     * Android looks up this public static field by name when rebuilding instances, for example
     * from an Intent extra or Bundle.
     */
    public static final Creator<DeviceUpdateListData> CREATOR = new Creator<DeviceUpdateListData>() {
        @Override
        public DeviceUpdateListData createFromParcel(Parcel in) {
            return new DeviceUpdateListData(in);
        }

        @Override
        public DeviceUpdateListData[] newArray(int size) {
            // Returns an array of nulls of the requested length, which Parcel then fills when
            // reading typed arrays.
            return new DeviceUpdateListData[size];
        }
    };

    public int getUpOrDowngradeVersion() {
        return upOrDowngradeVersion;
    }

    public void setUpOrDowngradeVersion(int version) {
        this.upOrDowngradeVersion = version;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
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

    /**
     * Returns the same static CREATOR each time, so all callers share one factory.
     */
    public static Parcelable.Creator<DeviceUpdateListData> getCREATOR() {
        return CREATOR;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public int getFromPan2Update() {
        return fromPan2Update;
    }

    public void setFromPan2Update(int fromPan2Update) {
        this.fromPan2Update = fromPan2Update;
    }

    public long getImageHasUpdateCount() {
        return imageHasUpdateCount;
    }

    public void setImageHasUpdateCount(long count) {
        this.imageHasUpdateCount = count;
    }

    public long getImageTotalUpdateCount() {
        return imageTotalUpdateCount;
    }

    public void setImageTotalUpdateCount(long count) {
        this.imageTotalUpdateCount = count;
    }

    public String getImageUpdateStartAddress() {
        return imageUpdateStartAddress;
    }

    public void setImageUpdateStartAddress(String address) {
        this.imageUpdateStartAddress = address;
    }

    public String getImageFileUrl() {
        return imageFileUrl;
    }

    public void setImageFileUrl(String url) {
        this.imageFileUrl = url;
    }

    @Override
    public String toString() {
        // String fields appear in single quotes and numbers bare; a null deviceName or deviceMac
        // prints as 'null'.
        return "DeviceUpdateListData{" +
                "deviceId=" + deviceId +
                ", deviceType=" + deviceType +
                ", deviceName='" + deviceName + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", upOrDowngradeVersion=" + upOrDowngradeVersion +
                ", fileUrl='" + fileUrl + '\'' +
                ", deviceVersion='" + deviceVersion + '\'' +
                ", updateStatus=" + updateStatus +
                ", fromPan2Update=" + fromPan2Update +
                ", imageHasUpdateCount=" + imageHasUpdateCount +
                ", imageTotalUpdateCount=" + imageTotalUpdateCount +
                ", imageUpdateStartAddress='" + imageUpdateStartAddress + '\'' +
                ", imageFileUrl='" + imageFileUrl + '\'' +
                '}';
    }
}
