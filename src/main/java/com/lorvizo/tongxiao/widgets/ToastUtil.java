/*
 * Wraps Toast.makeText with LENGTH_SHORT and shows the toast at once; the int overload needs a
 * real string resource id.
 */
package com.lorvizo.tongxiao.widgets;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts, from a text or from a string resource id.
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
