package com.jaldelix.app.kingagent.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

    /**
     * Today as "yyyy-MM-dd", the form the date pickers give too.
     */
    public static String getStringNow() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
