/*
 * Wraps android.util.Log with a shared tag and a minimum level. Each of v, d, i, w and e prints
 * only when LEVEL is at or below its own level. getDetailInfo can prefix the caller's class,
 * method and line, read from the stack.
 */
package com.garnoren.sellevio.Utils;

import android.util.Log;

public class LogUtilApp {

    /**
     * 用于log之前加一个tag前缀,主要是为了过滤log
     */
    public static String tag = "hbh--";

    /***
     * 是否需要显示log的详细信息
     */
    private static boolean needDetail = false;

    /**
     * log的等级
     */
    public static int LEVEL = 1;

    /**
     * VERBOSE log最详细
     */
    public static int VERBOSE = 1;

    /**
     * DEBUG log
     */
    public static int DEBUG = 2;

    /**
     * INFO log信息
     */
    public static int INFO = 3;

    /**
     * WARN log警告
     */
    public static int WARN = 4;

    /**
     * ERROR log错误
     */
    public static int ERROR = 5;

    /**
     * 不输出log
     */
    public static int NOTHING = 6;


    /**
     * Goes to standard output rather than Log and ignores LEVEL, so it prints even when LEVEL is
     * NOTHING.
     */
    public static void log(String msg) {
        System.out.println(tag + getDetailInfo() + msg);
    }


    public static void v(String msg) {
        // With LEVEL at 1 every method prints; raising it to WARN (4) makes d check 4 <= 2, which
        // fails, while w and e still print.
        if (LEVEL <= VERBOSE) {
            Log.v(tag, getDetailInfo() + msg);
        }
    }


    public static void d(String msg) {
        if (LEVEL <= DEBUG) {
            Log.d(tag, getDetailInfo() + msg);
        }
    }


    public static void i(String msg) {
        if (LEVEL <= INFO) {
            Log.i(tag, getDetailInfo() + msg);
        }
    }


    public static void w(String msg) {
        if (LEVEL <= WARN) {
            Log.w(tag, getDetailInfo() + msg);
        }
    }


    public static void e(String msg) {
        if (LEVEL <= ERROR) {
            Log.e(tag, getDetailInfo() + msg);
        }
    }

    private static String getDetailInfo() {
        /***
         * 如果显示详细信息,就获取当前正在调用log方法的方法名+行号
         */
        if (needDetail) {
            // needDetail starts false, so no stack walk happens unless that flag is changed.
            return getClassName() + "$" + getMethodName() + "(" + getLineNumber() + ")" + ": ";
            /**
             * 如果不显示,就返回空
             */
        } else {
            return "";
        }
    }

    private static String getClassName() {
        String result = null;
        try {
            StackTraceElement[] thisMethodStack = Thread.currentThread().getStackTrace();
            // Index 5 depends on the exact call depth from a log method through getDetailInfo into
            // this helper. Wrapping these calls in another method would shift which frame is read,
            // so the three helpers must keep the same depth.
            StackTraceElement stackTraceElement = thisMethodStack[5];
            result = stackTraceElement.getClassName();
            int lastIndex = result.lastIndexOf(".");
            // Keeps only the simple name, so com.example.Foo becomes Foo; with no dot, lastIndexOf
            // gives -1 and the whole name stays.
            result = result.substring(lastIndex + 1);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }


        return result;
    }

    private static String getMethodName() {
        String result = null;
        try {


            StackTraceElement[] sElements = Thread.currentThread().getStackTrace();
            result = sElements[5].getMethodName();

        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    private static int getLineNumber() {
        int result = 0;
        try {
            StackTraceElement[] sElements = Thread.currentThread().getStackTrace();
            result = sElements[5].getLineNumber();

        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }
}
