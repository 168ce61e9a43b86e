package com.jaldelix.app.kingagent.jobs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.ServerTestCase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.LocalDate;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;


/** What the store, sign and follow/clock job tests share: reading lists and dialogs, and asking the server. */
abstract class StoreJobsCase extends ServerTestCase {

    /** Adds that many stores in the district of that code, as the agent; each is followed by its creator. */
    void addStores(String name, String adCode, int count) throws IOException {
        for (int i = 1; i <= count; i++) {
            api("proDistributionCompany/create", "{\"name\":\"" + name + i + "\",\"storeType\":\"1\",\"addr\":\""
                    + name + i + "号\",\"lnglat\":\"116.40,39.90\",\"adCode\":\"" + adCode + "\"}");
        }
    }

    /** Opens the city popup with that checkbox and picks the city and area at those rows. */
    static void pickCity(View cityBox, int city, int area) {
        click(cityBox);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(row(cities.getContentView().findViewById(R.id.lv_left), city));
        click(row(cities.getContentView().findViewById(R.id.lv_right), area));
    }

    static Object item(RecyclerView list, int position) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(position);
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
}
