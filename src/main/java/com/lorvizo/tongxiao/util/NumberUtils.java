/*
 * Regex checks on strings of ASCII digits; null and empty strings fail both checks.
 */
package com.lorvizo.tongxiao.util;

import java.util.regex.Pattern;

public class NumberUtils {

    private static final Pattern NUMBER = Pattern.compile("\\d+");
    /**
     * 11 位手机号，以 1 开头。
     */
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    public static boolean isNumber(String str) {
        // matches() needs the whole string to be digits, so "12a" fails.
        return str != null && NUMBER.matcher(str).matches();
    }

    public static boolean isPhoneNumber(String str) {
        return str != null && PHONE.matcher(str).matches();
    }
}
