/*
 * Runs under Robolectric against the real application context. It checks that DateTimeUtil gives
 * today's date and that SharedPreferencesUtil reads and writes the named preferences file.
 */
package com.jaldelix.app.kingagent.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the lists, the start screen and the settings screen rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listsAreQueriedForTodayAsYearMonthDay() {
        // LocalDate.toString gives the ISO form: a four-digit year, then two-digit month and day,
        // joined by hyphens.
        assertEquals(LocalDate.now().toString(), DateTimeUtil.getStringNow());
    }

    @Test
    public void startScreenFlagsPersistInTheNamedFile() {
        SharedPreferencesUtil util = new SharedPreferencesUtil(context, "loginStatus");
        // On a file with no keys yet, each getter returns the default it is given.
        assertTrue(util.getBoolean("firstOpen", true));
        assertFalse(util.getBoolean("isLogin", false));

        util.putBoolean("firstOpen", false);
        util.putBoolean("isLogin", true);
        util.putString("userName", "张三");

        // Read through the platform's own handle on the same name, the flag is visible at once, so
        // the util writes to that file.
        SharedPreferences file = context.getSharedPreferences("loginStatus", Context.MODE_PRIVATE);
        assertTrue(file.getBoolean("isLogin", false));
        // A fresh instance sees all three earlier writes, so the state lives in the file and not
        // in the object.
        SharedPreferencesUtil again = new SharedPreferencesUtil(context, "loginStatus");
        assertFalse(again.getBoolean("firstOpen", true));
        assertEquals("张三", again.getString("userName", null));
    }
}
