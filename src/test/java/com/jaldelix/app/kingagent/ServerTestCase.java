package com.jaldelix.app.kingagent;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jaldelix.app.kingagent.bean.UserInfoBean;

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
import org.robolectric.shadows.ShadowToast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

import static org.junit.Assert.assertTrue;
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
    protected static void logIn() {
        logInAs("agent", "123456");
    }

    protected static void logInAs(String userName, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_user_name, userName);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        awaitStarted(HomeActivity.class);
    }

    /** The user the app keeps locally, or null. */
    protected static UserInfoBean storedUser() {
        Realm realm = Realm.getDefaultInstance();
        UserInfoBean user = realm.where(UserInfoBean.class).findFirst();
        realm.close();
        return user;
    }

    /** The data the server answers to this request (a JSON or form body, or none), sent with the stored session. */
    protected JsonElement api(String pathAndQuery, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + pathAndQuery).openConnection();
        c.setRequestProperty("uuid", storedUser().getUuid());
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().get("data");
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap on the view; the main looper then runs, as it would between two taps. */
    protected static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The row at that position, the list laid out tall enough to hold every row. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 60000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of that view in each row the list shows (none while it shows its empty view). */
    protected static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount() && !showsEmpty(list); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    protected static boolean showsEmpty(RecyclerView list) {
        return list.getAdapter().getItemCount() == 1 && list.getAdapter().getItemViewType(0) == BaseQuickAdapter.EMPTY_VIEW;
    }

    /** What the footer of that refresh layout says. */
    protected static String footer(SmartRefreshLayout refresh) {
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof ClassicsFooter) {
                return ((TextView) refresh.getChildAt(i)).getText().toString();
            }
        }
        return null;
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

    /** Lets an answer still on its way (a second one to the same request) arrive, then runs the main looper. */
    protected static void settle() throws InterruptedException {
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Loads more while the server can't be reached, lets that load-more end (after its 15 s), then
     * loads more again with the server back.
     */
    protected void loadMoreAfterAFailedOne(SmartRefreshLayout refresh) {
        server.setDown(true);
        ShadowToast.reset();
        refresh.autoLoadMore();
        await(() -> toast() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        server.setDown(false);
        assertTrue(refresh.autoLoadMore());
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
