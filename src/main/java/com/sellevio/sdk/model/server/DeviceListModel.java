/*
 * Wraps a device list response made of a status code, a message, a count and a list of
 * DeviceListData entries. Serializing it also serializes the list, whose DeviceListData elements
 * are Serializable too.
 */
package com.sellevio.sdk.model.server;

import java.io.Serializable;
import java.util.List;

/**
 * 设备列表实体类
 */
public class DeviceListModel implements Serializable {
  private int code;
  private String msg;
  private int count;
  /**
   * Nothing here ties count to data.size(), and data stays null until it is set.
   */
  private List<DeviceListData> data;
  public DeviceListModel() {

  }

  public int getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public int getCount() {
    return count;
  }

  public List<DeviceListData> getData() {
    return data;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setData(List<DeviceListData> data) {
    this.data = data;
  }

  public DeviceListModel(int code, String msg, int count, List<DeviceListData> data) {
    this.code = code;
    this.msg = msg;
    this.count = count;
    this.data = data;
  }
}
