/* Stand-in for Umeng analytics' MobclickAgent: nothing is collected here, so every call does nothing. */
package com.umeng.analytics;

import android.content.Context;

/**
 * Every method has an empty body here, unlike Umeng's agent, which records sessions and page
 * views.
 */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
