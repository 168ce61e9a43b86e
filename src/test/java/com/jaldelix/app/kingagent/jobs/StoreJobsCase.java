package com.jaldelix.app.kingagent.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jaldelix.app.kingagent.ServerTestCase;
import com.jaldelix.app.kingagent.bean.UserInfoBean;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import io.realm.Realm;

/** What the store, sign and follow/clock job tests share: reading lists and dialogs, and asking the server. */
abstract class StoreJobsCase extends ServerTestCase {

    /** ButterKnife ignores a click until the main looper has run once since the last one. */
    @After
    public void idleAfterLastClick() {
        ShadowLooper.idleMainLooper();
    }

    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row at that position, the list laid out tall enough to hold every row. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 60000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of that view in each row the list shows (none while it shows its empty view). */
    static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount() && adapter.getItemViewType(i) != BaseQuickAdapter.EMPTY_VIEW; i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    static Object item(RecyclerView list, int position) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(position);
    }

    static boolean showsEmpty(RecyclerView list) {
        return list.getAdapter().getItemCount() == 1 && list.getAdapter().getItemViewType(0) == BaseQuickAdapter.EMPTY_VIEW;
    }

    static Dialog dialog() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    static void press(Dialog dialog, int which) {
        click(dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which));
    }

    /** Picks that day in the date picker the screen just opened. */
    static void pickDate(LocalDate day) {
        Dialog dialog = dialog();
        DatePicker picker = find(dialog.getWindow().getDecorView(), DatePicker.class);
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Writes a small PNG there, as a camera or the gallery would leave it. */
    static File image(File file) throws IOException {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        image.setRGB(4, 4, 0xff3366);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The data the server answers to this request (a JSON or form body, or none), sent with the agent's session. */
    JsonElement api(String pathAndQuery, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + pathAndQuery).openConnection();
        Realm realm = Realm.getDefaultInstance();
        c.setRequestProperty("uuid", realm.where(UserInfoBean.class).findFirst().getUuid());
        realm.close();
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
}
