/*
 * Reads device facts through the application instance: the current screen width in pixels, the
 * ANDROID_ID setting and this package's versionName.
 */
package com.lorvizo.tongxiao.util;

import android.content.pm.PackageManager;
import android.provider.Settings;

import com.lorvizo.tongxiao.JuShouApp;

/**
 * 设备信息：屏幕宽度、设备标识、版本名。
 */
public class ScreenUtil {

    public static int getScreenWidth() {
        // widthPixels follows the current orientation, so it changes on rotation.
        return JuShouApp.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 设备标识（ANDROID_ID），放在请求头 PHONEID 里。
     */
    public static String getPhoneId() {
        return Settings.Secure.getString(JuShouApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName() {
        JuShouApp app = JuShouApp.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
