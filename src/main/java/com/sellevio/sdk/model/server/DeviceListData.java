/*
 * Holds one device entry from a device list, with plain getters and setters. It can move between
 * Android components either as a Parcelable or through Java serialization. The Parcel constructor
 * must read fields in exactly the order writeToParcel writes them: two ints, then six strings.
 * CREATOR is what the platform calls to rebuild instances from a Parcel.
 */
package com.sellevio.sdk.model.server;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DeviceListData implements Parcelable, Serializable {
  private int id;
  private int devType;
  private String devName;
  private String devAlias;
  private String devCode;
  private String devImg;
  private String addTime;
  private String dtDevType;
  public DeviceListData() {

  }

  public int getId() {
    return id;
  }

  public int getDevType() {
    return devType;
  }

  public String getDevName() {
    return devName;
  }

  public String getDevAlias() {
    return devAlias;
  }

  public String getDevCode() {
    return devCode;
  }

  public String getDevImg() {
    return devImg;
  }

  public String getAddTime() {
    return addTime;
  }

  public String getDtDevType() {
    return dtDevType;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setDevType(int devType) {
    this.devType = devType;
  }

  public void setDevName(String devName) {
    this.devName = devName;
  }

  public void setDevAlias(String devAlias) {
    this.devAlias = devAlias;
  }

  public void setDevCode(String devCode) {
    this.devCode = devCode;
  }

  public void setDevImg(String devImg) {
    this.devImg = devImg;
  }

  public void setAddTime(String addTime) {
    this.addTime = addTime;
  }

  public void setDtDevType(String dtDevType) {
    this.dtDevType = dtDevType;
  }

  /**
   * Returns 0 because the parcel carries only ints and strings, with no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The write order is the parcel format: id, devType, then devName, devAlias, devCode, devImg,
   * addTime, dtDevType. Adding, removing or reordering a field here needs the same change in the
   * Parcel constructor, or every later field is read into the wrong slot.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.id);
    dest.writeInt(this.devType);
    dest.writeString(this.devName);
    dest.writeString(this.devAlias);
    dest.writeString(this.devCode);
    dest.writeString(this.devImg);
    dest.writeString(this.addTime);
    dest.writeString(this.dtDevType);
  }

  public DeviceListData(int id, int devType, String devName, String devAlias, String devCode, String devImg, String addTime, String dtDevType) {
    this.id = id;
    this.devType = devType;
    this.devName = devName;
    this.devAlias = devAlias;
    this.devCode = devCode;
    this.devImg = devImg;
    this.addTime = addTime;
    this.dtDevType = dtDevType;
  }

  /**
   * Mirrors writeToParcel field for field, and readString gives back null where a null string was
   * written, so null fields survive the round trip.
   */
  public DeviceListData(Parcel in) {
    this.id = in.readInt();
    this.devType = in.readInt();
    this.devName = in.readString();
    this.devAlias = in.readString();
    this.devCode = in.readString();
    this.devImg = in.readString();
    this.addTime = in.readString();
    this.dtDevType = in.readString();
  }

  /**
   * Required by the Parcelable contract: createFromParcel delegates to the Parcel constructor, and
   * newArray only allocates an array of nulls of the given size.
   */
  public static final Creator<DeviceListData> CREATOR = new Creator<DeviceListData>() {
    @Override
    public DeviceListData createFromParcel(Parcel source) {
      return new DeviceListData(source);
    }

    @Override
    public DeviceListData[] newArray(int size) {
      return new DeviceListData[size];
    }
  };
}
