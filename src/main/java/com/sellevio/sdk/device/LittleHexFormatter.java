package com.sellevio.sdk.device;

import com.sellevio.sdk.util.ByteUtil;

/**
 * Converts a value to hex via ByteUtil.decimal2fitHex, reorders it with
 * ByteUtil.hexStringLittle and appends it to the provided StringBuilder.
 */
public abstract class LittleHexFormatter {
    /**
     * Byte order is reversed only after the fit to byteLength. The same builder is returned so
     * calls can be chained.
     */
    public static StringBuilder appendLittleHex(long value, int byteLength, StringBuilder output) {
        String hex = ByteUtil.decimal2fitHex(value, byteLength);
        output.append(ByteUtil.hexStringLittle(hex));
        return output;
    }
}
