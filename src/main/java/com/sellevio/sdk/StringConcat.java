/*
 * Builds a new StringBuilder seeded with the first string, then appends the second.
 */
package com.sellevio.sdk;

/**
 * 组装字符串
 */
public abstract class StringConcat {
    public static StringBuilder concat(String targetStr, String concatStr) {
        StringBuilder sb = new StringBuilder(targetStr);
        return sb.append(concatStr);
    }
}
