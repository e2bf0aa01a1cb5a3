/*
 * Appends a message to the builder, logs the builder's full content, and returns a new empty map.
 */
package com.sellevio.sdk.device;

import com.sellevio.sdk.util.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

public abstract class LogAppender {
    public static ConcurrentHashMap appendAndLog(StringBuilder logBuilder, String message) {
        logBuilder.append(message);
        LogUtil.log(logBuilder.toString());
        return new ConcurrentHashMap();
    }
}
