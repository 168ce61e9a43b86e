/*
 * Drives the store follow-up and clock-in screens against the test server that StoreJobsCase sets
 * up. Each test logs in first and opens its screen with a storeId extra for store s1. Helpers
 * reach what the UI cannot: pickDay completes a calendar dialog, and listenerIn digs the screen's
 * location listener out of the location client so a test can feed it fixes built by fix. clockInS1
 * adds clock-ins on the server so that paging can be checked. Every date is relative to TODAY, so
 * the server data must hold one follow-up for today and one for yesterday.
 */
package com.jaldelix.app.kingagent.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.view.activity.ClockInActivity;
import com.jaldelix.app.kingagent.view.activity.ClockRecordsActivity;
import com.jaldelix.app.kingagent.view.activity.FollowRecordsActivity;
import com.jaldelix.app.kingagent.view.activity.FollowUpActivity;
import com.jaldelix.app.kingagent.view.activity.NewFollowActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Follow-ups and clock-ins at a store. */
public class FollowClockJobsTest extends StoreJobsCase {

    /**
     * Taken once, when the class loads. Every expected date string in this class comes from it;
     * for example, TODAY.minusDays(1).toString() gives the yyyy-MM-dd form that is compared with
     * tv_date.
     */
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * VISIT is the s1 follow-up the server returns for today, and CALLED is the one for yesterday.
     * The date test relies on each day holding exactly one of them.
     */
    private static final String VISIT = "拜访门店，介绍西溪云庐二期";
    private static final String CALLED = "电话回访，店长有意向";

    /**
     * Builds a launch Intent that carries only the storeId extra these store screens read.
     */
    private static Intent store(String id) {
        return new Intent().putExtra("storeId", id);
    }

    /** Picks that day in the calendar dialog the screen opened under that tag. */
    private static void pickDay(Activity screen, String tag, LocalDate day) {
        // The calendar is looked up in the framework fragment manager, unlike clockDialog, which
        // uses the support manager.
        DatePickerDialog calendar = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag(tag);
        // LocalDate months are 1-based but the picker's are 0-based, so March (3) is selected as
        // 2. The OK button is then clicked so the screen's date callback runs.
        calendar.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        click(calendar.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
    }

    /** The listener the screen gave its location client, found among the client's fields. */
    private static AMapLocationListener listenerIn(Object o, int depth) throws IllegalAccessException {
        // A listener matches only if its class name starts with ClockInActivity's. That covers the
        // activity itself and inner classes such as ClockInActivity$1, so listeners owned by the
        // location library are skipped.
        if (o instanceof AMapLocationListener && o.getClass().getName().startsWith(ClockInActivity.class.getName())) {
            return (AMapLocationListener) o;
        }
        // Collections are walked before the depth check and without raising the depth, so a
        // listener held in a list field is found at the same level as the list.
        if (o instanceof Iterable) {
            for (Object e : (Iterable<?>) o) {
                AMapLocationListener found = listenerIn(e, depth);
                if (found != null) {
                    return found;
                }
            }
        }
        // The walk stops at null or once it is more than three fields deep. This bounds the search
        // through reference cycles.
        if (o == null || depth > 3) {
            return null;
        }
        // Walks the class and then its superclasses, stopping at the first class in a java. or
        // android. package, so platform internals are never searched. Each non-static,
        // non-primitive field is made accessible and searched one level deeper.
        for (Class<?> c = o.getClass(); !c.getName().matches("(java|android)\\..*"); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    AMapLocationListener found = listenerIn(f.get(o), depth + 1);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds a fake fix with the given position and error code. The tests pass 0 for a good fix
     * and a nonzero code at 0,0 for a failed one.
     */
    private static AMapLocation fix(double lng, double lat, int errorCode) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLongitude(lng);
        fix.setLatitude(lat);
        fix.setErrorCode(errorCode);
        return fix;
    }

    /** That many clock-ins at store s1 today, through the server. */
    private void clockInS1(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Each call posts one s1 clock-in at the same coordinates as the in-store fix used in
            // clockInAtAStoreOnceALocationIsGiven.
            api("storeClock/clock", "companyId=s1&lnglat=120.1301,30.2801&clockType=99");
        }
    }

    private static Dialog clockDialog(ClockInActivity screen) {
        // Waits until the screen shows its DialogFragment under the clockDialog tag, then returns
        // the Dialog it wraps. Callers cast that Dialog to AlertDialog to read its positive
        // button.
        await(() -> screen.getSupportFragmentManager().findFragmentByTag("clockDialog") != null);
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("clockDialog")).getDialog();
    }

    @Test
    public void writeAFollowUpAndSeeTodaysNotes() {
        logIn();
        NewFollowActivity follow = open(NewFollowActivity.class, store("s1"));
        RecyclerView records = follow.findViewById(R.id.rl_records);
        // The list starts with the one note for today, VISIT.
        await(() -> records.getAdapter().getItemCount() == 1);
        assertEquals(VISIT, text(row(records, 0), R.id.tv_address));
        // Submitting while the content box is empty only raises a toast. The list reaches two rows
        // only after the second submit.
        click(follow.findViewById(R.id.btn_submit));
        assertEquals("请填写跟进内容", toast());

        EditText content = follow.findViewById(R.id.et_content);
        content.setText("店长约下周带客看房");
        click(follow.findViewById(R.id.btn_submit));
        // A successful submit reloads the list to two rows and clears the box. Both rows carry the
        // same name in the tv_clock_type column.
        await(() -> records.getAdapter().getItemCount() == 2);
        assertTrue(column(records, R.id.tv_address).contains("店长约下周带客看房"));
        assertEquals("", content.getText().toString());
        assertEquals(Arrays.asList("王晓明", "王晓明"), column(records, R.id.tv_clock_type));
    }

    @Test
    public void followUpRecordsByDate() throws Exception {
        logIn();
        FollowRecordsActivity records = open(FollowRecordsActivity.class, store("s1"));
        RecyclerView list = records.findViewById(R.id.rl_records);
        // The screen opens on today, shown as TODAY.toString().
        assertEquals(TODAY.toString(), text(records, R.id.tv_date));
        await(() -> column(list, R.id.tv_address).equals(Collections.singletonList(VISIT)));

        // The iv_data icon opens the calendar tagged FollowDatepickerdialog. Picking yesterday
        // reloads the list to the single CALLED entry.
        click(records.findViewById(R.id.iv_data));
        pickDay(records, "FollowDatepickerdialog", TODAY.minusDays(1));
        assertEquals(TODAY.minusDays(1).toString(), text(records, R.id.tv_date));
        await(() -> column(list, R.id.tv_address).equals(Collections.singletonList(CALLED)));
        // Adds a follow-up for yesterday directly on the server. The list shows it only after the
        // refresh below, which keeps the chosen date, giving two rows.
        api("proDistributionCompanyFollow/crateInfo", "distributionCompanyId=s1&content=%E5%86%8D%E6%AC%A1%E5%9B%9E%E8%AE%BF&followTime="
                + TODAY.minusDays(1));
        ((SmartRefreshLayout) records.findViewById(R.id.srl_refresh)).autoRefresh();
        await(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(column(list, R.id.tv_address).containsAll(Arrays.asList(CALLED, "再次回访")));
    }

    @Test
    public void typedFollowUpWithAFollowDate() throws Exception {
        logIn();
        FollowUpActivity follow = open(FollowUpActivity.class, store("s1"));
        // The store header comes from the server's s1 record, and the description list holds two
        // items.
        await(() -> "西湖房产一店".equals(text(follow, R.id.tv_store_name)));
        assertEquals("文三路100号", text(follow, R.id.tv_store_adress));
        assertEquals("张伟", text(follow, R.id.tv_leader));
        assertEquals(2, ((RecyclerView) follow.findViewById(R.id.rv_desc_list)).getAdapter().getItemCount());
        // Validation runs in order: content first, then follow time. The typed content survives
        // the failed send.
        click(follow.findViewById(R.id.tv_send));
        assertEquals(follow.getString(R.string.s_enter_follow_content), toast());

        ((EditText) follow.findViewById(R.id.et_input)).setText("接待店长到售楼处");
        click(follow.findViewById(R.id.tv_send));
        assertEquals(follow.getString(R.string.s_enter_follow_time), toast());
        assertEquals("接待店长到售楼处", text(follow, R.id.et_input));
        click(follow.findViewById(R.id.tv_follow_type));
        RadioGroup types = follow.findViewById(R.id.rg_follow_type);
        // Finds the radio button by its visible label rather than its position in the group. The
        // chosen label is then copied to tv_follow_type.
        for (int i = 0; i < types.getChildCount(); i++) {
            if (follow.getString(R.string.s_welcome).equals(((RadioButton) types.getChildAt(i)).getText().toString())) {
                click(types.getChildAt(i));
            }
        }
        assertEquals(follow.getString(R.string.s_welcome), text(follow, R.id.tv_follow_type));
        click(follow.findViewById(R.id.tv_follow_time));
        // The follow date is set to two days back before sending.
        pickDate(TODAY.minusDays(2));
        click(follow.findViewById(R.id.tv_send));
        await(() -> "保存成功".equals(toast()));

        // Reads the saved record back from the server's list for that date. The first row must
        // hold the typed content and followType 3, the value sent for the label chosen above.
        JsonObject page = (JsonObject) api("proDistributionCompanyFollow/infoList?distributionCompanyId=s1&followTime="
                + TODAY.minusDays(2) + "&pageNumber=1&pageSize=20", null);
        JsonElement saved = page.getAsJsonArray("rows").get(0);
        assertEquals("接待店长到售楼处", saved.getAsJsonObject().get("content").getAsString());
        assertEquals("3", saved.getAsJsonObject().get("followType").getAsString());
    }

    @Test
    public void clockInAtAStoreOnceALocationIsGiven() throws Exception {
        logIn();
        // The location permission is granted before the screen opens, so no permission request
        // comes up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ClockInActivity clock = open(ClockInActivity.class, store("s1"));
        RecyclerView records = clock.findViewById(R.id.rl_records);
        click(clock.findViewById(R.id.tv_clock));
        // A one-element array lets the lambda given to await store the listener it finds.
        AMapLocationListener[] listener = new AMapLocationListener[1];
        await(() -> {
            try {
                // Polls the activity's mLocationClient until it holds a listener from
                // ClockInActivity.
                return (listener[0] = listenerIn(clock.mLocationClient, 0)) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // A fix with a nonzero error code only shows the location-failure toast.
        listener[0].onLocationChanged(fix(0, 0, 12));
        assertEquals("定位失败", toast());

        // A fix at the store's coordinates, 120.1301, 30.2801, brings up the in-store dialog. Its
        // positive button posts the clock-in, and the new row shows the in-store type and the
        // store address.
        listener[0].onLocationChanged(fix(120.1301, 30.2801, 0));
        Dialog inside = clockDialog(clock);
        assertEquals("门店打卡", ((AlertDialog) inside).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(inside, DialogInterface.BUTTON_POSITIVE);
        await(() -> "打卡成功".equals(toast()) && records.getAdapter().getItemCount() == 1);
        assertEquals("店内", text(row(records, 0), R.id.tv_clock_type));
        assertEquals("文三路100号", text(row(records, 0), R.id.tv_address));

        // A fix at 120.2, 30.3, away from the store, brings up the field clock-in dialog instead
        // and adds a second row of that type.
        listener[0].onLocationChanged(fix(120.2, 30.3, 0));
        Dialog outside = clockDialog(clock);
        assertEquals("外勤打卡", ((AlertDialog) outside).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(outside, DialogInterface.BUTTON_POSITIVE);
        await(() -> "外勤打卡成功".equals(toast()) && records.getAdapter().getItemCount() == 2);
        assertTrue(column(records, R.id.tv_clock_type).contains("外勤"));

        // A page that failed to load comes with the next load-more.
        clockInS1(19);
        SmartRefreshLayout refresh = clock.findViewById(R.id.srl_refresh);
        refresh.autoRefresh();
        await(() -> records.getAdapter().getItemCount() == 20);
        loadMoreAfterAFailedOne(refresh);
        await(() -> records.getAdapter().getItemCount() == 21);
    }

    @Test
    public void clockInRecordsByDate() throws Exception {
        logIn();
        // 21 clock-ins today give one full page of 20 and a second page holding one.
        clockInS1(21);
        ClockRecordsActivity records = open(ClockRecordsActivity.class, store("s1"));
        RecyclerView list = records.findViewById(R.id.rl_records);
        assertEquals(TODAY.toString(), text(records, R.id.tv_date));
        await(() -> list.getAdapter().getItemCount() == 20);
        loadMoreAfterAFailedOne(records.findViewById(R.id.srl_refresh));
        await(() -> list.getAdapter().getItemCount() == 21);

        // Tapping the date opens the calendar tagged Datepickerdialog. Yesterday holds exactly one
        // in-store record, at 09:05:00, from the server's data.
        click(records.findViewById(R.id.tv_date));
        pickDay(records, "Datepickerdialog", TODAY.minusDays(1));
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("店内", text(row(list, 0), R.id.tv_clock_type));
        assertEquals(TODAY.minusDays(1) + " 09:05:00", text(row(list, 0), R.id.tv_clock_time));
        assertEquals("文三路100号", text(row(list, 0), R.id.tv_address));
    }
}
