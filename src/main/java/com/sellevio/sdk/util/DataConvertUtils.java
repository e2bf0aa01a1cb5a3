/*
 * Parses strings into double, float, int or long. Null input or a parse failure returns 0, and a
 * failure also prints the stack trace and a message to standard error, so callers cannot tell a
 * real 0 from a failed parse.
 */
package com.sellevio.sdk.util;

public class DataConvertUtils {
  /**
   * Double.parseDouble trims surrounding whitespace, so " 1.5 " gives 1.5.
   */
  public static double strToDouble(String data) {
    if (data == null) {
      return 0;
    }

    try {
      return Double.parseDouble(data);
    } catch (Exception e) {
      e.printStackTrace();
      System.err.println(data + "转换成double类型失败，请检查数据来源");
    }

    return 0;
  }

  public static float strToFloat(String data) {
    if (data == null) {
      return 0;
    }

    try {
      return Float.parseFloat(data);
    } catch (Exception e) {
      e.printStackTrace();
      System.err.println(data + "转换成float类型失败，请检查数据来源");
    }

    return 0;
  }

  /**
   * Integer.parseInt accepts no spaces or decimal point: "12" gives 12, while " 12" or "12.0" is
   * logged and returns 0.
   */
  public static int strToInt(String data) {
    if (data == null) {
      return 0;
    }

    try {
      return Integer.parseInt(data);
    } catch (Exception e) {
      e.printStackTrace();
      System.err.println(data + "转换成int类型失败，请检查数据来源");
    }

    return 0;
  }

  public static long strToLong(String data) {
    if (data == null) {
      return 0;
    }

    try {
      return Long.parseLong(data);
    } catch (Exception e) {
      e.printStackTrace();
      System.err.println(data + "转换成long类型失败，请检查数据来源");
    }

    return 0;
  }
}
