package com.sellevio.sdk.device;

import com.sellevio.sdk.util.ByteUtil;

/**
 * Appends a value formatted by ByteUtil.decimal2fitHex and returns the
 * accumulated StringBuilder content.
 */
public abstract class HexFormatter {
    /**
     * Mutates result and returns all of its accumulated content, not only the part just appended.
     */
    public static String appendFitHex(long decimalValue, int byteCount, StringBuilder result) {
        result.append(ByteUtil.decimal2fitHex(decimalValue, byteCount));
        return result.toString();
    }
}
