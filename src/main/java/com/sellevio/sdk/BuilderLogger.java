/*
 * Appends text to a caller's builder, then logs the builder's whole accumulated content.
 */
package com.sellevio.sdk;

import com.sellevio.sdk.util.LogUtil;

public abstract class BuilderLogger {
    public BuilderLogger() {
    }

    public static void appendAndLog(StringBuilder sb, String str) {
        sb.append(str);
        LogUtil.log(sb.toString());
    }
}
