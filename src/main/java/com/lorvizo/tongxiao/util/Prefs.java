/*
 * Static get and put helpers over one private SharedPreferences file, reached through the
 * application instance so that callers need no Context. Writes use apply(), which updates the
 * in-memory values at once and saves to disk in the background.
 */
package com.lorvizo.tongxiao.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvizo.tongxiao.JuShouApp;

/**
 * 应用的本地设置：所有键存在同一个 SharedPreferences 里。
 */
public class Prefs {

    private static final String NAME = "jushou";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(JuShouApp.getInstance());
    }

    /**
     * 没有存过的键返回空字符串。
     */
    public static String get(String key) {
        return prefs().getString(key, "");
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * 退出登录时清空全部设置。
     */
    public static void clear() {
        // Removes every key in the file, downloadStartTime included.
        prefs().edit().clear().apply();
    }

    /**
     * 记下新版本下载开始的时间。
     */
    public static void onDownloadStart(Context context) {
        // Stores the current time in milliseconds as a long. The helpers here read only strings
        // and booleans, so this value is read through SharedPreferences directly.
        prefs(context).edit().putLong("downloadStartTime", System.currentTimeMillis()).apply();
    }
}
