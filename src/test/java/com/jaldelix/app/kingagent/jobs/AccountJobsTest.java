/*
 * Account tasks driven end to end through the real screens against the local server: start-up
 * routing, logging in, resetting and changing the password, logging out, clearing the cache and
 * sending a suggestion. Each test types, clicks, then waits with await or awaitStarted, because
 * answers arrive on io threads. It checks toasts, started intents, the user stored in Realm and,
 * through call, the server's own view of the session.
 */
package com.jaldelix.app.kingagent.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.ServerTestCase;
import com.jaldelix.app.kingagent.constant.ExtraKey;
import com.jaldelix.app.kingagent.view.activity.FindPasswordActivity;
import com.jaldelix.app.kingagent.view.activity.FindPasswordSubmitActivity;
import com.jaldelix.app.kingagent.view.activity.HomeActivity;
import com.jaldelix.app.kingagent.view.activity.LoginActivity;
import com.jaldelix.app.kingagent.view.activity.ModifyPasswordActivity;
import com.jaldelix.app.kingagent.view.activity.SetPasswordActivity;
import com.jaldelix.app.kingagent.view.activity.SettingActivity;
import com.jaldelix.app.kingagent.view.activity.SplashActivity;
import com.jaldelix.app.kingagent.view.activity.SuggestionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start routing, log in, forgotten password, change password, log out, cache, suggestion. */
public class AccountJobsTest extends ServerTestCase {

    @Test
    public void startGoesToLoginFirstThenByTheStoredFlag() {
        // On the first open the splash must go to login at once, with the NO_LOGIN extra set.
        open(SplashActivity.class, new Intent());
        Intent first = nextStarted();
        assertEquals(LoginActivity.class.getName(), first.getComponent().getClassName());
        assertTrue(first.getBooleanExtra(ExtraKey.NO_LOGIN, false));

        Activity splash = open(SplashActivity.class, new Intent());
        // Leaving with back before the delay ends must cancel the pending start, so nothing is
        // started even after waitSplash.
        splash.onBackPressed();
        waitSplash();
        assertNull(nextStarted());

        // Later opens wait: nothing right away, then login once the delay passes, since no one is
        // logged in yet.
        open(SplashActivity.class, new Intent());
        assertNull(nextStarted());
        waitSplash();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // After logIn the same start must go to home instead.
        logIn();
        open(SplashActivity.class, new Intent());
        waitSplash();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void logInKeepsTheUserAndOpensHome() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // No user name is typed, so the app refuses with its toast before any request.
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.s_enter_user_name), ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_user_name, "agent");
        // A wrong password reaches the server, and its message comes back as the toast. await runs
        // the main looper until the toast shows, and no user is stored.
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_login);
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(storedUser());

        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        awaitStarted(HomeActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("u1", storedUser().getId());
        // The stored uuid must be a session the server accepts, shown by code 200 from an endpoint
        // that needs it.
        String live = call(server.baseUrl() + "userMessage/signedNotReadCount", storedUser().getUuid(), null);
        assertTrue(live.contains("\"code\":\"200\""));
        // Besides Realm, the login also writes a logged-in flag and the user's name to shared
        // preferences.
        SharedPreferences prefs = login.getSharedPreferences(ExtraKey.LOGIN_STATUS, Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean(ExtraKey.IS_LOGIN, false));
        assertEquals("王晓明", prefs.getString(ExtraKey.USER_NAME, null));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // A click only records the start; the next screen is opened here from the intent
        // awaitStarted returns, as in the later steps.
        click(login, R.id.tv_forget_password);
        FindPasswordActivity find = open(FindPasswordActivity.class, awaitStarted(FindPasswordActivity.class));
        // With no mobile number, sending a code is refused in the app with a toast.
        click(find, R.id.tv_send_code);
        assertEquals(find.getString(R.string.s_enter_mobile), ShadowToast.getTextOfLatestToast());

        type(find, R.id.et_mobile, "13800138000");
        click(find, R.id.tv_send_code);
        await(() -> find.getString(R.string.s_vcode_sent).equals(ShadowToast.getTextOfLatestToast()));
        // The code is read back from the server for that number, as the user would read it from
        // the SMS.
        type(find, R.id.et_vcode, server.smsCode("13800138000"));
        click(find, R.id.btn_next);

        FindPasswordSubmitActivity submit = open(FindPasswordSubmitActivity.class,
                awaitStarted(FindPasswordSubmitActivity.class));
        type(submit, R.id.et_password_new, "new654");
        type(submit, R.id.et_password_again, "new654");
        click(submit, R.id.btn_submit);
        await(submit::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Submitting also finishes the earlier find screen, and the new password then works for a
        // full login.
        assertTrue(find.isFinishing());
        logInAs("agent", "new654");
    }

    @Test
    public void passwordIsCheckedThenSet() {
        logIn();
        SettingActivity setting = open(SettingActivity.class, new Intent());
        click(setting, R.id.tv_update_password);
        ModifyPasswordActivity modify = open(ModifyPasswordActivity.class, awaitStarted(ModifyPasswordActivity.class));
        // An empty old password is refused before any request.
        click(modify, R.id.btn_next);
        assertEquals(modify.getString(R.string.s_enter_old_psw), ShadowToast.getTextOfLatestToast());

        type(modify, R.id.et_password, "123456");
        click(modify, R.id.btn_next);
        // Once the old password is checked, it is handed on to the set screen in the PASSWORD
        // extra.
        Intent next = awaitStarted(SetPasswordActivity.class);
        assertEquals("123456", next.getStringExtra(ExtraKey.PASSWORD));

        SetPasswordActivity set = open(SetPasswordActivity.class, next);
        type(set, R.id.et_password_new, "abc789");
        // The clear icon shows as soon as the new password field has text.
        assertEquals(View.VISIBLE, set.findViewById(R.id.iv_set_password_clear).getVisibility());
        type(set, R.id.et_password_again, "abc789");
        click(set, R.id.btn_submit_modify);
        // Success returns to login, and only the new password logs in afterwards.
        awaitStarted(LoginActivity.class);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        logInAs("agent", "abc789");
    }

    @Test
    public void logOutAfterConfirmingEndsTheSession() {
        logIn();
        String uuid = storedUser().getUuid();
        SettingActivity setting = open(SettingActivity.class, new Intent());

        click(setting, R.id.tv_logout);
        // Cancelling keeps everything: nothing is started and the user is still stored.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertNull(nextStarted());
        assertNotNull(storedUser());

        click(setting, R.id.tv_logout);
        // Confirming logs out: login is started, the local user is removed, and the old uuid now
        // gets code 401 from the server.
        confirm(DialogInterface.BUTTON_POSITIVE);
        awaitStarted(LoginActivity.class);
        assertNull(storedUser());
        assertTrue(call(server.baseUrl() + "userMessage/signedNotReadCount", uuid, null).contains("\"code\":\"401\""));
    }

    @Test
    public void cacheIsCleared() throws IOException {
        // A 3 * 1024 = 3072 byte file in the cache folder, which the settings screen shows as
        // "3.00KB".
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/a.png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new byte[3 * 1024]);
        }
        SettingActivity setting = open(SettingActivity.class, new Intent());
        assertEquals("3.00KB", ((TextView) setting.findViewById(R.id.tv_cache_size)).getText().toString());

        // Clearing deletes the file, resets the label to "0K" and shows a toast.
        click(setting, R.id.tv_cache);
        assertEquals(setting.getString(R.string.s_del_cache), ShadowToast.getTextOfLatestToast());
        assertEquals("0K", ((TextView) setting.findViewById(R.id.tv_cache_size)).getText().toString());
        assertFalse(file.exists());
    }

    @Test
    public void suggestionIsSent() {
        logIn();
        SettingActivity setting = open(SettingActivity.class, new Intent());
        click(setting, R.id.tv_suggestions);
        SuggestionActivity suggestion = open(SuggestionActivity.class, awaitStarted(SuggestionActivity.class));
        // An empty suggestion is refused with a toast before any request.
        click(suggestion, R.id.tv_submit);
        assertEquals("请输入您的宝贵意见", ShadowToast.getTextOfLatestToast());

        type(suggestion, R.id.et_suggestion, "希望门店列表能按距离排序");
        // Once sent, the screen finishes back to settings and thanks the user.
        click(suggestion, R.id.tv_submit);
        awaitStarted(SettingActivity.class);
        assertEquals("谢谢你的吐槽，我们将持续为你改进", ShadowToast.getTextOfLatestToast());
        assertTrue(suggestion.isFinishing());
    }

    /** Sends a request to the stand-in server with that session header (a POST when json is given); returns the body. */
    private static String call(String url, String uuid, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestProperty("uuid", uuid);
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.getOutputStream().write(json.getBytes("UTF-8"));
            }
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token. An empty body throws NoSuchElementException, which is not caught
            // here.
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                return in.useDelimiter("\\A").next();
            }
        } catch (IOException e) {
            // Becomes an AssertionError, so callers need no throws clause and the test fails with
            // the cause.
            throw new AssertionError(e);
        }
    }

    private static void waitSplash() {
        // Moves the main looper's clock on by one second, so work posted with up to that delay
        // runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private static void confirm(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idles the main looper so work posted by the button's handler runs before the test
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
