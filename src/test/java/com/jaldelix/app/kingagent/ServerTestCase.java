package com.jaldelix.app.kingagent;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jaldelix.app.kingagent.view.activity.HomeActivity;
import com.jaldelix.app.kingagent.view.activity.LoginActivity;
import com.jaldelix.stubs.server.AgentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import io.realm.Realm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the stand-in server on this machine: a fresh server (and an empty local
 * user store) for each test, the app pointed at it through the setting kingagent.api.url.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    protected AgentServer server;

    @Before
    public void startServer() throws Exception {
        server = AgentServer.start(0);
        System.setProperty("kingagent.api.url", server.baseUrl());
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
    }

    @After
    public void stopServer() {
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("kingagent.api.url");
        server.stop();
    }

    /** Logs in as the server's demo agent through the login screen; leaves the app at home. */
    protected void logIn() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_user_name)).setText("agent");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        awaitStarted(HomeActivity.class);
    }

    /** Runs the main looper until the condition holds (the app's requests answer on io threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity of that class and returns its intent. */
    protected static Intent awaitStarted(Class<? extends Activity> clazz) {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent intent = nextStarted();
            while (intent != null && (intent.getComponent() == null
                    || !clazz.getName().equals(intent.getComponent().getClassName()))) {
                intent = nextStarted();
            }
            found[0] = intent;
            return intent != null;
        });
        return found[0];
    }

    /** Opens the screen the way the app would with that intent. */
    protected static <T extends Activity> T open(Class<T> clazz, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(clazz, intent).setup();
        return controller.get();
    }
}
