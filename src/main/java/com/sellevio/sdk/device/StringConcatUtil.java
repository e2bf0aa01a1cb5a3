/*
 * Seeds a StringBuilder with the left string, appends the right, and returns the combined String.
 */
package com.sellevio.sdk.device;

/**
 * Concatenates two strings.
 */
public abstract class StringConcatUtil {
    public static String concat(String left, String right) {
        StringBuilder result = new StringBuilder(left);
        result.append(right);
        return result.toString();
    }
}
