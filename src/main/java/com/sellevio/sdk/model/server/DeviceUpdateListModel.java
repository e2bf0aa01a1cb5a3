/*
 * Wraps a firmware update response: a status code, a message and one nested DeviceUpdateData
 * holding device, version and upgrade URL strings. The outer class and the nested class are both
 * Serializable. The nested class has to be, because serializing the outer object also writes its
 * data field.
 */
package com.sellevio.sdk.model.server;

import java.io.Serializable;

/**
 * 固件更新实体类
 */
public class DeviceUpdateListModel implements Serializable {
  private int code;
  private String msg;
  private DeviceUpdateData data;
  public DeviceUpdateListModel(){

  }

  public int getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public DeviceUpdateData getData() {
    return data;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setData(DeviceUpdateData data) {
    this.data = data;
  }

  public DeviceUpdateListModel(int code, String msg, DeviceUpdateData data) {
    this.code = code;
    this.msg = msg;
    this.data = data;
  }

  /**
   * Being static, it holds no reference to an outer instance, so it can be created and serialized
   * on its own. All three fields stay null until their setters run.
   */
  public static class DeviceUpdateData implements Serializable{
    private String dev;
    private String version;
    private String upgradeUrl;

    public DeviceUpdateData() {
    }

    public String getDev() {
      return dev;
    }

    public String getVersion() {
      return version;
    }

    public String getUpgradeUrl() {
      return upgradeUrl;
    }

    public void setDev(String dev) {
      this.dev = dev;
    }

    public void setVersion(String version) {
      this.version = version;
    }

    public void setUpgradeUrl(String upgradeUrl) {
      this.upgradeUrl = upgradeUrl;
    }
  }
}
