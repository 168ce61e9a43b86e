package com.jaldelix.app.kingagent.utils;

public class CommonUtils {

    /**
     * True for null and "".
     */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * True for null and "", e.g. an empty search query.
     */
    public static boolean isEmpty(String s) {
        return isNullOrEmpty(s);
    }
}
