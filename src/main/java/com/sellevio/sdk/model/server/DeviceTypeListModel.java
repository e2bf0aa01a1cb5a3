/*
 * Wraps a device type list response with a status code, a message, a count and a list of
 * DeviceTypeListData. It has the same shape as DeviceListModel but is not Serializable, so it
 * cannot go into an Intent or Bundle as a Serializable extra.
 */
package com.sellevio.sdk.model.server;

import java.util.List;

/**
 * 设备类型列表实体类
 */
public class DeviceTypeListModel {
  private int code;
  private String msg;
  private int count;
  /**
   * Stays null until set, and count is not checked against its size.
   */
  private List<DeviceTypeListData> data;
  public DeviceTypeListModel() {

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

  public List<DeviceTypeListData> getData() {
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

  public void setData(List<DeviceTypeListData> data) {
    this.data = data;
  }

  public DeviceTypeListModel(int code, String msg, int count, List<DeviceTypeListData> data) {
    this.code = code;
    this.msg = msg;
    this.count = count;
    this.data = data;
  }
}
