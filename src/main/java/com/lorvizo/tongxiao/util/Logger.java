/*
 * Writes debug messages to android.util.Log only while the static debugEnabled flag is set;
 * otherwise every call does nothing.
 */
package com.lorvizo.tongxiao.util;

import android.util.Log;

/**
 * 调试日志：只有 debugEnabled 为 true（清单里 enable_debug）时才写到 android.util.Log。
 */
public class Logger {

    private static final String TAG = "JuShou";

    /**
     * 调试开关，由 JuShouApp 启动时读入。
     */
    public static boolean debugEnabled;

    public static void log(Object msg) {
        if (debugEnabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    /**
     * Logs under the caller's tag instead of TAG; a null msg prints as "null".
     */
    public static void log(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
