/*
 * Converts between hex strings, byte arrays, text and numbers. Some pairs of methods do the same
 * job but treat edges differently. hexStr2bytes and toByteArray drop a trailing odd character,
 * while hexStringToByteArray pads it. bytes2HexStr returns uppercase and "" for empty input, while
 * toHexString returns lowercase and throws on empty input. Every method is static and keeps no
 * state.
 */
package com.sellevio.sdk.util;

import android.text.TextUtils;

public class ByteUtil {

  /**
   * Reads two characters per byte, high nibble first, so "1A2B" gives {0x1A, 0x2B}. With an odd
   * length the last character is dropped. A non-hex character maps to -1, which sets extra bits
   * when shifted and OR-ed into the byte.
   */
  public static byte[] hexStr2bytes(String hexStr) {
    byte[] bytes = new byte[hexStr.length() / 2];
    char[] hexs = hexStr.toUpperCase().toCharArray();
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = (byte) ((hexChar2byte(hexs[2 * i]) << 4) | hexChar2byte(hexs[2 * i + 1]));
    }
    return bytes;
  }

  /**
   * Encodes the string's UTF-8 bytes as uppercase hex, two digits per byte: "A" becomes "41" and
   * "é" becomes "C3A9". Masking with 0xF0 before the shift keeps a negative byte's sign bits out
   * of the table index.
   */
  public static String str2HexString(String str) {
    // 十六进制字符表
    char[] chars = "0123456789ABCDEF".toCharArray();
    StringBuilder sb = new StringBuilder("");
    byte[] bs = null;
    try {
      bs = str.getBytes("utf8");
    } catch (Exception e) {
      e.printStackTrace();
    }
    int bit;
    for (int i = 0; i < bs.length; i++) {
      bit = (bs[i] & 0x0f0) >> 4; // 取字节中高4位的数字转换
      sb.append(chars[bit]);
      bit = bs[i] & 0x0f; // 取字节中低4位的数字转换
      sb.append(chars[bit]);
    }
    return sb.toString();
  }

  /**
   * Expects comma-separated hex numbers and turns each one into the char with that code, so
   * "48,69" gives "Hi". An entry that is not hex throws NumberFormatException, and the char cast
   * keeps only the low 16 bits of larger values.
   */
  public static String hex2Str(String hex) {
    StringBuilder sb = new StringBuilder();
    String[] arr = hex.split(",");
    for (String element : arr) {
      int index = Integer.parseInt(element, 16);
      sb.append((char) index);
    }
    return sb.toString();
  }

  // ------------------------------- 二进制处理 -----------------------------------

  public static byte[] hexStringToByteArray(String s) {
    // An odd-length string gets a "0" inserted before its last character, so "abc" becomes "ab0c"
    // and yields {0xAB, 0x0C}.
    if (s.length() % 2 != 0) {
      StringBuilder sb = new StringBuilder(s);
      sb.insert(s.length() - 1, "0");
      s = sb.toString();
    }
    int len = s.length();
    byte[] data = new byte[len / 2];
    for (int i = 0; i < len; i += 2) {
      data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
          + Character.digit(s.charAt(i + 1), 16));
    }
    return data;
  }

  /**
   * Returns a new array in reverse order and leaves src unchanged, so {0x01, 0x02} gives {0x02,
   * 0x01}.
   */
  public static byte[] reverseBytes(byte[] src) {
    byte[] des = new byte[src.length];
    int miu = des.length - 1;
    for (int i = 0; i < des.length; i++) {
      des[i] = src[miu - i];
    }
    return des;
  }

  /**
   * Plain substring from a (inclusive) to b (exclusive); indexes out of range throw.
   */
  public static String extractString(String str, int a, int b) {
    return str.substring(a, b);
  }

  /**
   * Returns "" for null or empty input. Otherwise it writes two uppercase hex digits per byte, so
   * {0x0a, (byte) 0xff} gives "0AFF". The unsigned shift and the 0x0F mask keep each nibble in
   * 0..15, even for negative bytes.
   */
  public static String bytes2HexStr(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    if (bytes != null && bytes.length > 0) {
      for (int i = 0; i < bytes.length; i++) {
        sb.append(new char[]{
            Character.forDigit((bytes[i] >>> 4) & 0x0F, 16),
            Character.forDigit(bytes[i] & 0x0F, 16)
        });
      }
      return sb.toString().toUpperCase();
    }
    return "";
  }

  /**
   * Copies count bytes starting at offset and formats them. offset and count must lie inside src,
   * or arraycopy throws.
   */
  public static String bytes2HexStr(byte[] src, int offset, int count) {
    byte[] des = new byte[count];
    System.arraycopy(src, offset, des, 0, count);
    return bytes2HexStr(des);
  }

  /**
   * Maps one hex digit, upper or lower case, to 0..15; any other character maps to -1.
   */
  private static int hexChar2byte(char c) {
    switch (c) {
      case '0':
        return 0;
      case '1':
        return 1;
      case '2':
        return 2;
      case '3':
        return 3;
      case '4':
        return 4;
      case '5':
        return 5;
      case '6':
        return 6;
      case '7':
        return 7;
      case '8':
        return 8;
      case '9':
        return 9;
      case 'a':
      case 'A':
        return 10;
      case 'b':
      case 'B':
        return 11;
      case 'c':
      case 'C':
        return 12;
      case 'd':
      case 'D':
        return 13;
      case 'e':
      case 'E':
        return 14;
      case 'f':
      case 'F':
        return 15;
    }
    return -1;
  }

  /**
   * Swaps the byte order of 4- or 8-digit hex strings: "1234" becomes "3412" and "12345678"
   * becomes "78563412". If an 8-digit string starts with "0000", those zeros stay in front and
   * only the low two bytes swap, so "0000ABCD" becomes "0000CDAB". Any other length returns "".
   */
  public static String hexStringLittle(String hexString) {
    if (TextUtils.isEmpty(hexString)) {
      return "";
    }
    String little = "";
    if (hexString.length() == 4) {
      little = ByteUtil.extractString(hexString, 2, 4) + ByteUtil.extractString(hexString, 0, 2);
    }
    if (hexString.length() == 8) {
      String value = ByteUtil.extractString(hexString, 0, 4);
      if (value.equals("0000")) {
        little =
            "0000" + ByteUtil.extractString(hexString, 6, 8) + ByteUtil.extractString(hexString, 4,
                6);
      } else {
        little =
            ByteUtil.extractString(hexString, 6, 8) + ByteUtil.extractString(hexString, 4, 6)
                + ByteUtil.extractString(hexString, 2, 4) + ByteUtil.extractString(hexString, 0, 2);
      }
    }
    return little;
  }

  /**
   * Gives the value's lowercase hex digits, with one leading zero added when needed to make the
   * length even, so the digits split into whole bytes. For example, 10 gives "0a" and 256 gives
   * "0100". A negative value comes out as 16 digits of two's complement.
   */
  public static String decimal2fitHex(long decimalValue) {
    String hexStr = Long.toHexString(decimalValue);
    if (hexStr.length() % 2 != 0) {
      hexStr = "0" + hexStr;
    }
    return hexStr;
  }

  /**
   * Left-pads the even-length hex with zeros up to width, so 10 with width 4 gives "000a". A
   * result already wider than width is returned unchanged.
   */
  public static String decimal2fitHex(long decimalValue, int width) {
    String hexIntent = decimal2fitHex(decimalValue);
    StringBuilder sb = new StringBuilder(hexIntent);
    while (sb.length() < width) {
      sb.insert(0, '0');
    }
    return sb.toString();
  }

  /**
   * Parses the string as a signed long, so anything above 7fffffffffffffff throws
   * NumberFormatException.
   */
  public static long hexStr2decimal(String hexStr) {
    return Long.parseLong(hexStr, 16);
  }

  /**
   * Left-pads the decimal text with zeros to intentFitNum characters, so 7 with 3 gives "007". For
   * a negative number the zeros go before the minus sign: -7 with 3 gives "0-7".
   */
  public static String fitDecimalStr(int decimalInt, int intentFitNum) {
    StringBuilder decimalStr = new StringBuilder(decimalInt + "");
    while (decimalStr.length() < intentFitNum) {
      decimalStr.insert(0, "0");
    }
    return decimalStr.toString();
  }

  /**
   * Pairs characters the same way as hexStr2bytes but uses Character.digit and throws on null or
   * empty input. "0A1b" gives {0x0A, 0x1B}, and an odd last character is ignored.
   */
  public static byte[] toByteArray(String hexString) {

    if (TextUtils.isEmpty(hexString)) {
      throw new IllegalArgumentException("this hexString must not be empty");
    }

    hexString = hexString.toLowerCase();
    final byte[] byteArray = new byte[hexString.length() / 2];
    int k = 0;
    for (int i = 0; i < byteArray.length; i++) {
      byte high = (byte) (Character.digit(hexString.charAt(k), 16) & 0xff);
      byte low = (byte) (Character.digit(hexString.charAt(k + 1), 16) & 0xff);
      byteArray[i] = (byte) (high << 4 | low);
      k += 2;
    }
    return byteArray;
  }

  /**
   * Throws on null or empty input; otherwise writes lowercase hex, adding a zero before values
   * under 0x10, so {0x05, (byte) 0xAB} gives "05ab".
   */
  public static String toHexString(byte[] byteArray) {
    if (byteArray == null || byteArray.length < 1) {
      throw new IllegalArgumentException("this byteArray must not be null or empty");
    }

    final StringBuilder hexString = new StringBuilder();
    for (int i = 0; i < byteArray.length; i++) {
      if ((byteArray[i] & 0xff) < 0x10)//小于16前面补零
      {
        hexString.append("0");
      }
      hexString.append(Integer.toHexString(0xFF & byteArray[i]));
    }
    return hexString.toString().toLowerCase();
  }
}
