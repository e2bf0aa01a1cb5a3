/*
 * Holds one device type entry: an int id plus type name, image and add time as strings. Unlike
 * DeviceListData, where devType is an int, devType here is a String, and this class is neither
 * Parcelable nor Serializable.
 */
package com.sellevio.sdk.model.server;

public class DeviceTypeListData {
  private int id;
  private String devType;
  private String devImg;
  private String addTime;
  public DeviceTypeListData() {

  }

  public int getId() {
    return id;
  }

  public String getDevType() {
    return devType;
  }

  public String getDevImg() {
    return devImg;
  }

  public String getAddTime() {
    return addTime;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setDevType(String devType) {
    this.devType = devType;
  }

  public void setDevImg(String devImg) {
    this.devImg = devImg;
  }

  public void setAddTime(String addTime) {
    this.addTime = addTime;
  }

  public DeviceTypeListData(int id, String devType, String devImg, String addTime) {
    this.id = id;
    this.devType = devType;
    this.devImg = devImg;
    this.addTime = addTime;
  }
}
