package com.sellevio.sdk.util;

public class HexUtil {

    private static final char[] DIGITS_LOWER = "0123456789abcdef".toCharArray();

    /**
     * Bytes as lower-case hex, two digits a byte, no separators; "" for null or empty.
     */
    public static String formatHexString(byte[] data) {
        if (data == null || data.length < 1) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(DIGITS_LOWER[(b & 0xF0) >>> 4]).append(DIGITS_LOWER[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Hex (either case) to bytes; null for null or empty input.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.trim().isEmpty()) {
            return null;
        }
        String hex = hexString.trim();
        byte[] d = new byte[hex.length() / 2];
        for (int i = 0; i < d.length; i++) {
            d[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return d;
    }
}
