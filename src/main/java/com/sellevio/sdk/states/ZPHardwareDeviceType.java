/*
 * Lists the hardware models and maps a device name to one of them. The name is tested against
 * fixed prefixes or substrings in a set order, and the first match wins. ZPHardwareDeviceNone
 * comes back when the name is empty or nothing matches.
 */
package com.sellevio.sdk.states;

import android.text.TextUtils;

/**
 * 设备型号
 */
public enum ZPHardwareDeviceType {
  ZPHardwareDeviceNone,
  ZPHardwareDeviceSlider2,
  ZPHardwareDeviceSlider3,
  ZPHardwareDeviceSlider3HS,
  ZPHardwareDeviceSlider4,
  ZPHardwareDeviceSliderEVO,
  ZPHardwareDevicePan2,
  ZPHardwareDevicePan3,
  ZPHardwareDeviceSingleSlider,  //单轴滑块
  ZPHardwareDeviceFollow,
  ZPHardwareDeviceSync;/* 同步设备 */

  //区分设备种类
  public static ZPHardwareDeviceType hardwareDeviceTypeFromDeviceName(String deviceName) {
    // Catches both null and "", so the contains and startsWith calls below never run on a null
    // name.
    if(TextUtils.isEmpty(deviceName)){
      return ZPHardwareDeviceNone;
    }
    if(deviceName.contains("ZP-Micro2 Module")) {
      return ZPHardwareDeviceSlider2;
    }else if(deviceName.startsWith("ZP-Micro3 Module-HS")){
      return ZPHardwareDeviceSlider3HS;
    }else if(deviceName.startsWith("ZP-Micro3 Module")) {
      return ZPHardwareDeviceSlider3;
    }else if(deviceName.startsWith("ZP-Micro4 Module")) {
      return ZPHardwareDeviceSlider4;
    }else if(deviceName.startsWith("ZP-EVO D40/D60")){
      return ZPHardwareDeviceSliderEVO;
    }else if(deviceName.startsWith("PONS Pan")) {
      return ZPHardwareDevicePan2;
    }else if(deviceName.startsWith(" PONS Pan ") || deviceName.startsWith("  PONS Pan ")) {
      return ZPHardwareDevicePan3;
    }else if (deviceName.contains("ZP-AXIS Slider")) {
      return ZPHardwareDeviceSingleSlider;
    }else if (deviceName.contains("ZP-Phocus GEN")) {
      return ZPHardwareDeviceFollow;
    }else if (deviceName.contains("ZP-Sync Module")) {
      return ZPHardwareDeviceSync;
    }
    return ZPHardwareDeviceNone;
  }
}
