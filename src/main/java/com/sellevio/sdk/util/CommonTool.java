/*
 * Helpers for device data: one pulls a version out of raw bytes by locating the device MAC in
 * them, and the other right-pads a command string with zeros.
 */
package com.sellevio.sdk.util;

import android.text.TextUtils;

public class CommonTool {

  /**
   * Searches the lowercase hex text of value for the MAC with its colons removed. It takes the
   * digits between the first byte-aligned "ff" and the MAC, then reverses them byte by byte. If
   * the text is "ff0201aabbccddeeff" and the MAC is AA:BB:CC:DD:EE:FF, the digits "0201" become
   * "0102".
   */
  public static String getDeviceVersion(int len, byte[] value, String deviceAddress) {
    String deviceVersion = "";
    if (value == null || value.length < 1) {
      return deviceVersion;
    }
    if (TextUtils.isEmpty(deviceAddress)) {
      return deviceVersion;
    }
    String hexData = HexUtil.formatHexString(value).toLowerCase();

    String mac = deviceAddress.replace(":", "").toLowerCase();
    if (!hexData.contains(mac)) {
      return deviceVersion;
    }
    int end = hexData.indexOf(mac);
    int ff = hexData.indexOf("ff");
    // Skips "ff" matches at odd positions, since those straddle two bytes, such as one byte ending
    // in f followed by one starting with f.
    while (ff >= 0 && ff % 2 != 0) {
      ff = hexData.indexOf("ff", ff + 1);
    }
    // The marker must end at or before the start of the MAC. With no aligned "ff", or one past
    // that point, the result is "".
    if (ff < 0 || ff + 2 > end) {
      return deviceVersion;
    }
    int start = ff + 2;
    String versionStr = ByteUtil.extractString(hexData, start, end);
    deviceVersion = ByteUtil.bytes2HexStr(ByteUtil.reverseBytes(ByteUtil.hexStr2bytes(versionStr)));
    return deviceVersion;
  }

  /**
   * 在右侧补零至24位
   */
  public static String refillOrder(String order) {
    // Right-pads with "0" up to 24 characters, so "A1" gains 22 zeros. Longer orders come back
    // unchanged, and null or empty input gives "".
    String fitOrder = "";
    if (!TextUtils.isEmpty(order)) {
      StringBuilder str = new StringBuilder();
      for (int i = 0; i < 24 - order.length(); i++) {
        str.append("0");
      }
      fitOrder = order + str;
    }
    return fitOrder;
  }
}
