/*
 * Converts between bytes and Base64 text without line breaks, and between an int and its 4-byte
 * big-endian form through ByteBuffer.
 */
package com.garnoren.sellevio.Utils;

import android.util.Base64;

import java.nio.ByteBuffer;

public class DataUtils {

    /**
     * base64 编码
     *
     * @param data 要编码的数据
     * @return 返回编码后的字符串
     */
    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static int byte2Int(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // Reads only the first four bytes. For example, {0,0,1,0} gives 256, and fewer than four
        // bytes throws BufferUnderflowException.
        int result = buffer.getInt();
        return result;
    }

    public static byte[] int2byte(int value) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(value);
        return buffer.array();
    }

    /**
     * base64 解码
     *
     * @param data 要解码的字符串
     * @return 返回解码后的字节数组
     */
    public static byte[] base64Decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
