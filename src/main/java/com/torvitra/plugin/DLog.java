/*
 * Wraps android.util.Log at each level and prefixes every tag with HEAD. Because ENABLE_LOG is a
 * compile-time false, every method currently writes nothing.
 */
package com.torvitra.plugin;

import android.util.Log;

public class DLog {
    /**
     * Prepended to each tag, so tag "X" is logged as "YGSDKLOG--- X".
     */
    private static final String HEAD = "YGSDKLOG--- ";

    // 是否打印日志
    public static final boolean ENABLE_LOG = false;

    public static void d(String tag, String msg) {
        if(shouldLog()) {
            Log.d(HEAD + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if(shouldLog()) {
            Log.i(HEAD + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if(shouldLog()) {
            Log.w(HEAD + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if(shouldLog()) {
            Log.e(HEAD + tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if(shouldLog()) {
            Log.e(HEAD + tag, msg, e);
        }
    }

    private static boolean shouldLog() {
        return ENABLE_LOG;
    }
}
