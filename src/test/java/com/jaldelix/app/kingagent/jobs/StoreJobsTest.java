/*
 * Drives the store list, add and detail screens against the test server and checks both what each
 * screen shows and what the server then holds, read back through api. Each test logs in first,
 * opens a screen from an Intent and waits with await, because list loads and saves finish
 * asynchronously. answerMap stands in for the map picker: it takes the pending request the screen
 * started, runs MapActivity on that intent with a tap and a geocoder answer, then hands the
 * picker's result back to the screen. The asserts rely on the server already holding WEST_LAKE as
 * s1 and BINJIANG as s2.
 */
package com.jaldelix.app.kingagent.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.JsonObject;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.StoreBean;
import com.jaldelix.app.kingagent.view.activity.AddStoreActivity;
import com.jaldelix.app.kingagent.view.activity.MapActivity;
import com.jaldelix.app.kingagent.view.activity.StoreActivity;
import com.jaldelix.app.kingagent.view.activity.StoreDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse, follow, add, view and edit stores. */
public class StoreJobsTest extends StoreJobsCase {

    /**
     * The follow test reads s1 as WEST_LAKE and s2 as BINJIANG through the server's collect flags,
     * and the detail and edit tests open those ids by name.
     */
    private static final String WEST_LAKE = "西湖房产一店";
    private static final String BINJIANG = "滨江安居店";

    /**
     * Returns only after the first load has put at least one row in, so callers can read rows at
     * once; a server answer with no stores would leave it waiting in await.
     */
    private StoreActivity stores(Intent intent) {
        StoreActivity screen = open(StoreActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.rv_store_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        return screen;
    }

    private static RecyclerView list(StoreActivity screen) {
        return screen.findViewById(R.id.rv_store_list);
    }

    /** Answers the map picker the screen opened for request 501 with that point, as the picker does. */
    private static void answerMap(Activity screen, LatLng point, String district, String adCode) {
        // The screen must already have called startActivityForResult. Checking code 501 makes a
        // different pending request fail here rather than somewhere later.
        ShadowActivity.IntentForResult toMap = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(501, toMap.requestCode);
        MapActivity map = open(MapActivity.class, toMap.intent);
        // A tap followed by the geocoder's answer for it. The address built here is what the
        // screens later show and send: the tests expect 浙江省杭州市 followed by the district, in both
        // tv_choose_place and the saved address.
        map.onMapClick(point);
        RegeocodeAddress address = new RegeocodeAddress();
        address.setProvince("浙江省");
        address.setCity("杭州市");
        address.setDistrict(district);
        address.setAdCode(adCode);
        address.setFormatAddress("浙江省杭州市" + district);
        // Only the address is supplied; the query part of the result is null.
        map.onRegeocodeSearched(new RegeocodeResult(null, address), AMapException.CODE_AMAP_SUCCESS);
        click(map.findViewById(R.id.tv_sure));
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // receiveResult finds the request code from the intent the screen started, so toMap.intent
        // is passed rather than the picker's own intent.
        shadowOf(screen).receiveResult(toMap.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
    }

    @Test
    public void browseStoresBySearchCityFollowedAndPages() throws Exception {
        logIn();
        addStores("北京测试店", "110101", 20);
        // The location string is longitude first, the same order as the lnglat values the tests
        // save, for example LatLng(30.21, 120.21) stored as "120.21,30.21".
        StoreActivity screen = stores(new Intent().putExtra("location", "120.130000,30.280000"));
        RecyclerView list = list(screen);
        // 20 rows make a full first page. The later count of 24 shows the server holds the 20
        // stores added here plus four more, and that the second page brought the remaining 4.
        await(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(WEST_LAKE, text(row(list, 0), R.id.tv_store_name));
        // From this point, WEST_LAKE comes first and its distance column reads 0m.
        assertEquals("0m", text(row(list, 0), R.id.tv_time));
        loadMoreAfterAFailedOne(screen.findViewById(R.id.srl_refresh));
        await(() -> list.getAdapter().getItemCount() == 24);
        // Row 0 is unchanged after paging, so the second page was appended below the first instead
        // of replacing it.
        assertEquals(WEST_LAKE, text(row(list, 0), R.id.tv_store_name));

        // Typed a letter at a time, then the search key: only the last query fills the list.
        SearchView search = screen.findViewById(R.id.sv_search);
        search.setQuery("余", false);
        search.setQuery("余杭", true);
        await(() -> column(list, R.id.tv_store_name).contains("余杭置业店"));
        // settle lets any late answer to the one-letter query arrive, so the exact-list check
        // catches it if it replaced the submitted one.
        settle();
        assertEquals(Collections.singletonList("余杭置业店"), column(list, R.id.tv_store_name));
        // Changing the query without submitting also searches; no store matches, so the list shows
        // its empty state.
        search.setQuery("没有这家", false);
        await(() -> showsEmpty(list));

        // Only BINJIANG appears, even though the test leaves the unmatched query from above in the
        // box.
        pickCity(screen.findViewById(R.id.cb_city), 0, 1);
        await(() -> column(list, R.id.tv_store_name).equals(Collections.singletonList(BINJIANG)));

        // A tab tapped while the search box holds text lists each store once.
        search.setQuery("北京", false);
        click(screen.findViewById(R.id.rb_concern));
        // Each store in addStores is followed by its creator, so the followed tab holds the 20
        // Beijing stores and never BINJIANG.
        await(() -> list.getAdapter().getItemCount() == 20 && !column(list, R.id.tv_store_name).contains(BINJIANG));
        settle();
        // Checked again after settle so that a second load appending the same stores would show up
        // as more than 20 rows.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(WEST_LAKE, text(row(list, 0), R.id.tv_store_name));
    }

    @Test
    public void followAndUnfollowStore() throws Exception {
        logIn();
        StoreActivity screen = stores(new Intent().putExtra("location", ""));
        RecyclerView list = list(screen);
        int binjiang = column(list, R.id.tv_store_name).indexOf(BINJIANG);
        click(row(list, binjiang).findViewById(R.id.iv_collect));
        // Following updates the row's bean in place: collect becomes "1" without the list
        // reloading.
        await(() -> "1".equals(((StoreBean) item(list, binjiang)).getCollect()));

        click(screen.findViewById(R.id.rb_concern));
        // WEST_LAKE is already followed before the test, so the tab shows two stores. Unfollowing
        // row 1 leaves BINJIANG alone.
        await(() -> column(list, R.id.tv_store_name).equals(Arrays.asList(BINJIANG, WEST_LAKE)));
        click(row(list, 1).findViewById(R.id.iv_collect));
        await(() -> column(list, R.id.tv_store_name).equals(Collections.singletonList(BINJIANG)));
        // The server agrees: s1 (WEST_LAKE) is now unfollowed and s2 (BINJIANG) is followed.
        assertEquals("0", ((JsonObject) api("proDistributionCompany/info?id=s1", null)).get("collect").getAsString());
        assertEquals("1", ((JsonObject) api("proDistributionCompany/info?id=s2", null)).get("collect").getAsString());

        // Unfollowing on the second page of followed stores reloads the first page.
        addStores("北京测试店", "110101", 20);
        click(screen.findViewById(R.id.rb_concern));
        // 20 new followed stores plus BINJIANG make 21: a full first page of 20 here, then 1 row
        // on page two.
        await(() -> list.getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) screen.findViewById(R.id.srl_refresh)).autoLoadMore();
        await(() -> list.getAdapter().getItemCount() == 21);
        String unfollowed = text(row(list, 0), R.id.tv_store_name);
        click(row(list, 0).findViewById(R.id.iv_collect));
        // After one store is unfollowed, 20 remain. The list must show a full first page of them,
        // not the empty state and not page two alone.
        await(() -> !showsEmpty(list) && list.getAdapter().getItemCount() == 20
                && !column(list, R.id.tv_store_name).contains(unfollowed));
    }

    @Test
    public void addStoreWithThePlacePickedOnTheMap() throws Exception {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AddStoreActivity add = open(AddStoreActivity.class, new Intent());
        click(add.findViewById(R.id.tv_submit_btn));
        // Submitting an empty form is refused with that toast before anything is sent.
        assertEquals(add.getString(R.string.s_enter_store), toast());

        ((EditText) add.findViewById(R.id.et_store_name)).setText("望江新店");
        click(add.findViewById(R.id.tv_type));
        // The type picker's value 1 is saved as storeType "2", as the assert further down checks.
        find(dialog().getWindow().getDecorView(), NumberPicker.class).setValue(1);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        ((EditText) add.findViewById(R.id.et_company_name)).setText("望江置业有限公司");
        ((EditText) add.findViewById(R.id.et_leader)).setText("赵敏");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13700000099");
        ((EditText) add.findViewById(R.id.et_store_address)).setText("望江路1号");
        ((EditText) add.findViewById(R.id.et_people_num)).setText("6");

        click(add.findViewById(R.id.tv_choose_place));
        // adCode 330108 is what gives the store areaId "a2" on the server; the edit test's 330106
        // gives "a1".
        answerMap(add, new LatLng(30.21, 120.21), "滨江区", "330108");
        assertEquals("浙江省杭州市滨江区", text(add, R.id.tv_choose_place));

        click(add.findViewById(R.id.tv_submit_btn));
        await(() -> add.getSupportFragmentManager().findFragmentByTag("successDialog") != null);
        // The negative button of the success dialog is what leads to the store list, which is
        // awaited next.
        press(((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("successDialog")).getDialog(),
                DialogInterface.BUTTON_NEGATIVE);
        Intent followed = awaitStarted(StoreActivity.class);
        // The started list is opened with the very intent the add screen sent.
        RecyclerView list = list(stores(followed));
        int added = column(list, R.id.tv_store_name).indexOf("望江新店");
        StoreBean store = (StoreBean) item(list, added);
        JsonObject saved = (JsonObject) api("proDistributionCompany/info?id=" + store.getId(), null);
        assertEquals("2", saved.get("storeType").getAsString());
        assertEquals("120.21,30.21", saved.get("lnglat").getAsString());
        assertEquals("a2", saved.get("areaId").getAsString());
        // The saved address is the picker's formatted address, not the street typed into
        // et_store_address.
        assertEquals("浙江省杭州市滨江区", saved.get("address").getAsString());
        assertEquals("望江置业有限公司", saved.get("companyName").getAsString());
    }

    @Test
    public void storeDetailShowsTheStore() throws Exception {
        logIn();
        StoreDetailActivity detail = open(StoreDetailActivity.class, new Intent().putExtra("storeId", "s1"));
        await(() -> WEST_LAKE.equals(text(detail, R.id.tv_store_name)));
        assertEquals("杭州西湖房产经纪有限公司", ((EditText) detail.findViewById(R.id.et_company_name)).getText().toString());
        assertEquals("浙江省杭州市西湖区", text(detail, R.id.tv_store_place));
        assertEquals("文三路100号", ((EditText) detail.findViewById(R.id.et_store_address)).getText().toString());
        assertEquals("12", ((EditText) detail.findViewById(R.id.et_people_num)).getText().toString());
        assertEquals("张伟", ((EditText) detail.findViewById(R.id.et_leader)).getText().toString());
        assertEquals("13700000001", ((EditText) detail.findViewById(R.id.et_leader_mobile)).getText().toString());
        assertEquals("王晓明", ((EditText) detail.findViewById(R.id.et_write_man)).getText().toString());
        assertEquals("MD0001", text(detail, R.id.tv_store_code));
        assertEquals("分销", text(detail, R.id.tv_sell_type));
        // The sign list shows the projects signed for s1, in the order the server returns them.
        assertEquals(Arrays.asList("西溪云庐", "滨江星悦府"), column(detail.findViewById(R.id.rv_sign_list), R.id.tv_project_name));

        StoreDetailActivity missing = open(StoreDetailActivity.class, new Intent().putExtra("storeId", "s404"));
        // An unknown id yields the server's message as a toast. The screen stays open with no
        // store loaded, and tapping sign then gives the generic error toast.
        await(() -> "门店不存在".equals(toast()));
        click(missing.findViewById(R.id.tv_sign));
        assertEquals("出错啦,请稍后再试", toast());
    }

    @Test
    public void editStoreWithANewPlaceKeepsWhatWasNotChanged() throws Exception {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        StoreDetailActivity detail = open(StoreDetailActivity.class, new Intent().putExtra("storeId", "s2"));
        await(() -> BINJIANG.equals(text(detail, R.id.tv_store_name)));
        click(detail.findViewById(R.id.tv_edit));
        EditText company = detail.findViewById(R.id.et_company_name);
        company.setText("");
        click(detail.findViewById(R.id.tv_finish));
        // An empty company name is refused with that toast, and the screen stays in edit mode for
        // the next attempt.
        assertEquals("请填写公司名称", toast());

        company.setText("安居置业集团");
        ((EditText) detail.findViewById(R.id.et_people_num)).setText("9");
        click(detail.findViewById(R.id.iv_open_map));
        answerMap(detail, new LatLng(30.27, 120.15), "西湖区", "330106");
        assertEquals("浙江省杭州市西湖区", text(detail, R.id.tv_store_place));
        click(detail.findViewById(R.id.tv_finish));
        // Saving starts a new detail screen for the same id, shows the success toast and finishes
        // this one.
        assertEquals("s2", awaitStarted(StoreDetailActivity.class).getStringExtra("storeId"));
        assertEquals("编辑成功", toast());
        assertTrue(detail.isFinishing());
        JsonObject saved = (JsonObject) api("proDistributionCompany/info?id=s2", null);
        assertEquals("安居置业集团", saved.get("companyName").getAsString());
        assertEquals("9", saved.get("totalPeople").getAsString());
        // storeType was never touched in the edit, so s2 keeps "2". The new place changes lnglat
        // and turns adCode 330106 into areaId "a1".
        assertEquals("2", saved.get("storeType").getAsString());
        assertEquals("120.15,30.27", saved.get("lnglat").getAsString());
        assertEquals("a1", saved.get("areaId").getAsString());
    }
}
