/*
 * Writes a detection report to Logcat at info level under one fixed tag, with one log call per
 * line of the report.
 */
package com.melvonex.simulator;

import android.content.Context;
import android.util.Log;

/**
 * 检测结果日志输出工具
 */
final class DetectLog {

    static final String TAG = "SdkManager";

    private DetectLog() {
    }

    /** 是否已开启外调日志（恒为开启） */
    static boolean isEnabled(Context context) {
        // Always true, so the context argument is ignored and the gate in logReport never blocks
        // output.
        return true;
    }

    static void logReport(Context context, String report) {
        if (!isEnabled(context)) {
            return;
        }
        // A null report becomes empty, and the next check drops it, so nothing is logged.
        String msg = report != null ? report : "";
        if (msg.isEmpty()) {
            return;
        }
        // 按行输出
        String[] lines = msg.split("\n");
        // split drops trailing empty strings, so "a\nb\n" produces two log calls, not three.
        for (String line : lines) {
            Log.i(TAG, line);
        }
    }
}
