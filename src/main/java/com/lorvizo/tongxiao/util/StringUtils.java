/*
 * Static helpers for emptiness checks, date formatting, soft-keyboard control, dp conversion,
 * coloured strings and cache file deletion. highlightFormat wraps its argument in braces and
 * passes the result to highlightBraces, which runs HighlightBuilder with brace delimiters.
 */
package com.lorvizo.tongxiao.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorvizo.tongxiao.JuShouApp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

    /**
     * null 或空字符串（按 toString()）为空。
     */
    public static boolean isEmpty(Object obj) {
        // Only length counts, so a string of spaces is not empty.
        return obj == null || obj.toString().length() == 0;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token hides the keyboard whichever view holds focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 让输入框获得焦点并弹出软键盘
     */
    public static void showKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 让输入框获得焦点，光标放到末尾
     */
    public static void requestFocus(EditText editText) {
        editText.requestFocus();
        // length() is the text length, so the cursor lands after the last character.
        editText.setSelection(editText.length());
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5, and
        // adding 0.5 gives 5.
        return (int) (dp * JuShouApp.getInstance().getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * 日期，精确到天，如 2015-12-16
     */
    public static String formatDate(Date date) {
        // Uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 服务器时间（秒数）转成 2015-12-16 09:30；不是数字的原样返回。
     */
    public static String formatTime(String time) {
        if (!NumberUtils.isNumber(time)) {
            return time;
        }
        // Seconds times 1000 gives the milliseconds that Date expects; for example "60" becomes
        // 60000.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time) * 1000));
    }

    /**
     * 带一个参数的字符串资源，如 R.string.format_comm
     */
    public static String getString(int resId, String arg) {
        return JuShouApp.getInstance().getString(resId, arg);
    }

    /**
     * {} 里的文字用 highlightColor，其余用 normalColor，{} 去掉
     */
    public static CharSequence highlightBraces(String text, int highlightColor, int normalColor) {
        return HighlightBuilder.from(text)
                .setDelimiters("{}")
                .setHighlightColor(highlightColor)
                .setNormalColor(normalColor)
                .build();
    }

    /**
     * 字符串资源填入 arg，arg 用 highlightColor，其余用 normalColor
     */
    public static CharSequence highlightFormat(Context context, int resId, String arg, int highlightColor, int normalColor) {
        // Braces already in the resource text or in arg also act as delimiters.
        return highlightBraces(context.getString(resId, "{" + arg + "}"), highlightColor, normalColor);
    }

    /**
     * 删除文件；目录则删除其中的全部内容，目录本身保留以便继续使用
     */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            // listFiles() returns null for a plain file, which is then deleted directly.
            file.delete();
            return;
        }
        for (File child : children) {
            // The recursive call empties each child before its own delete(), because a non-empty
            // directory cannot be deleted.
            deleteFile(child);
            child.delete();
        }
    }

    /**
     * 图片地址在服务器上的相对路径，如 http://host/upload/a.jpg 得到 upload/a.jpg
     */
    public static String getSubpath(String url) {
        // Expects a URL whose path starts with a slash; substring(1) removes that slash.
        return Uri.parse(url).getPath().substring(1);
    }
}
