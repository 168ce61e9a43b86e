/*
 * Exercises the order screens against ProjectOrderCase's server data: the status tabs of
 * MyCustomerActivity, keyword search, adding an order, the detail and refuse flow, a scanned
 * arrival and phoning. Each test drives the UI and waits with await for content the server fills
 * in. Where an action's effect is stored remotely, the test reads it back with api. A screen's
 * next activity is checked through the Intent it was started with, and that Intent is then used to
 * open it. list reaches a tab's rows through the support fragment list, taking fragments to be
 * added in tab order.
 */
package com.jaldelix.app.kingagent.jobs;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.constant.ExtraKey;
import com.jaldelix.app.kingagent.view.activity.AddOrderActivity;
import com.jaldelix.app.kingagent.view.activity.CustomerInfoActivity;
import com.jaldelix.app.kingagent.view.activity.HomeActivity;
import com.jaldelix.app.kingagent.view.activity.MyCustomerActivity;
import com.jaldelix.app.kingagent.view.activity.OrderDetailActivity;
import com.jaldelix.app.kingagent.view.activity.QrCodeActivity;
import com.jaldelix.app.kingagent.view.activity.RefuseActivity;
import com.jaldelix.app.kingagent.view.activity.SearchActivity;
import com.jaldelix.app.kingagent.view.activity.StoreDetailActivity;
import com.jaldelix.app.kingagent.view.fragment.RecycleFragment;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My customers, searching, adding, reading and refusing orders, a scanned arrival, phoning. */
public class OrderJobsTest extends ProjectOrderCase {

    @Test
    public void myCustomersByStatusOpenTheTappedOrder() {
        logIn();
        MyCustomerActivity screen = open(MyCustomerActivity.class, new Intent());
        TabLayout tabs = screen.findViewById(R.id.tab_options);
        // Tab titles carry counts that arrive after loading, so the last tab's title is awaited: 7
        // in all, 2 of them arrived.
        await(() -> "已失效(1)".equals(String.valueOf(tabs.getTabAt(4).getText())));
        assertEquals("全部(7)", tabs.getTabAt(0).getText().toString());
        assertEquals("已上客(2)", tabs.getTabAt(2).getText().toString());

        // Tab 2 holds the arrived orders. Tapping a row's name starts the detail with id o3,
        // status 2 and source 1.
        RecyclerView come = list(screen, 2);
        await(() -> come.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("已上客", "已上客"), column(come, R.id.tv_status));
        tap(come, 0, R.id.tv_name);
        Intent detail = awaitStarted(OrderDetailActivity.class);
        assertEquals("o3", detail.getStringExtra("refuseOrderId"));
        assertEquals("2", detail.getStringExtra("orderStatus"));
        assertEquals("1", detail.getStringExtra(ExtraKey.ORDER_SOURCE));

        RecyclerView reported = list(screen, 1);
        await(() -> reported.getAdapter().getItemCount() == 2);
        // In tab 1, the second row's write-report button starts RefuseActivity for o2.
        tap(reported, 1, R.id.btn_write_report);
        assertEquals("o2", awaitStarted(RefuseActivity.class).getStringExtra("refuseOrderId"));

        // The list's parent is its refresh layout. autoLoadMore returns true when it starts; with
        // only two orders, the footer reports no more data and the count stays at 2.
        SmartRefreshLayout refresh = (SmartRefreshLayout) reported.getParent();
        assertTrue(refresh.autoLoadMore());
        await(() -> "没有更多数据了".equals(footer(refresh)));
        assertEquals(2, reported.getAdapter().getItemCount());
    }

    @Test
    public void searchOrdersByKeyword() {
        logIn();
        MyCustomerActivity customers = open(MyCustomerActivity.class, new Intent());
        click(customers.findViewById(R.id.iv_search));
        SearchActivity search = open(SearchActivity.class, awaitStarted(SearchActivity.class));
        RecyclerView list = search.findViewById(R.id.rv_order_list);
        SearchView box = search.findViewById(R.id.sv_search);
        // A keyword with no match shows one error row instead of orders.
        box.setQuery("没有这个人", false);
        await(() -> showsEmpty(list));
        assertEquals("小的无能，找不到你想要的，换个关键词试试吧", text(row(list, 0), R.id.tv_error));
        // Typed, then the search key: one list, which a row opens with its source and review status.
        box.setQuery("先", false);
        box.setQuery("先生", true);
        // The four matches fit on one page, so load-more adds nothing.
        await(() -> !showsEmpty(list) && list.getAdapter().getItemCount() == 4);
        SmartRefreshLayout refresh = search.findViewById(R.id.srl_refresh);
        assertTrue(refresh.autoLoadMore());
        await(() -> "没有更多数据了".equals(footer(refresh)));
        assertEquals(4, list.getAdapter().getItemCount());
        // The row is found by its customer label because row order comes from the server. That
        // order carries source 2 and review status 1.
        click(row(list, column(list, R.id.tv_customer_name).indexOf("客       户：郑先生")));
        Intent detail = awaitStarted(OrderDetailActivity.class);
        assertEquals("2", detail.getStringExtra(ExtraKey.ORDER_SOURCE));
        assertEquals("1", detail.getStringExtra(ExtraKey.VERIFY_STATUS));

        // A new keyword after paging starts at page 1.
        box.setQuery("钱女士", false);
        await(() -> !showsEmpty(list) && list.getAdapter().getItemCount() == 1);
        assertEquals("客       户：钱女士", text(row(list, 0), R.id.tv_customer_name));
        click(row(list, 0));
        assertEquals("o2", awaitStarted(OrderDetailActivity.class).getStringExtra("refuseOrderId"));
        // Cancel leads back to MyCustomerActivity.
        click(search.findViewById(R.id.tv_cancel));
        awaitStarted(MyCustomerActivity.class);
    }

    @Test
    public void addAnOrderForAChosenProject() throws Exception {
        logIn();
        MyCustomerActivity customers = open(MyCustomerActivity.class, new Intent());
        click(customers.findViewById(R.id.iv_add));
        AddOrderActivity screen = open(AddOrderActivity.class, awaitStarted(AddOrderActivity.class));
        // Adding with no project chosen is refused first.
        click(screen.findViewById(R.id.btn_add));
        assertEquals("请选择楼盘", toast());

        click(screen.findViewById(R.id.tv_type));
        // The project picker is a fragment tagged mHouseListFragment. Picking a row hides it and
        // copies the project name to tv_type.
        Fragment houses = screen.getSupportFragmentManager().findFragmentByTag("mHouseListFragment");
        RecyclerView list = houses.getView().findViewById(R.id.rv_project_info);
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("西溪云庐", text(row(list, 0), R.id.tv_item_name));
        click(row(list, 0));
        assertTrue(houses.isHidden());
        assertEquals("西溪云庐", text(screen, R.id.tv_type));

        // The first child of layout_wrap_view is the first customer block. Its phone is entered as
        // a front part and a back part.
        ViewGroup block = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.layout_wrap_view)).getChildAt(0);
        ((EditText) block.findViewById(R.id.et_front)).setText("139");
        ((EditText) block.findViewById(R.id.et_back)).setText("4321");
        click(screen.findViewById(R.id.btn_add));
        // A phone without a name is refused with the name toast.
        assertEquals("请填写客户姓名", toast());
        ((EditText) block.findViewById(R.id.et_customer_name)).setText("新客户");
        click(screen.findViewById(R.id.btn_add));
        awaitStarted(MyCustomerActivity.class);
        assertEquals("新增订单成功", toast());
        JsonObject order = api("order/general/list?name=" + URLEncoder.encode("新客户", "UTF-8"), null).getAsJsonObject()
                .getAsJsonArray("rows").get(0).getAsJsonObject();
        // The server stores the phone as both parts joined by four asterisks: 139, ****, 4321.
        assertEquals("139****4321", order.get("missContacto").getAsString());
        assertEquals("西溪云庐", order.get("projectName").getAsString());
    }

    @Test
    public void orderDetailShowsTheOrder() {
        logIn();
        OrderDetailActivity screen = open(OrderDetailActivity.class, new Intent().putExtra("refuseOrderId", "o3")
                .putExtra("orderStatus", "2").putExtra(ExtraKey.ORDER_SOURCE, "1").putExtra(ExtraKey.VERIFY_STATUS, "1"));
        // o3 is an arrived order: it shows transport, party size and two time rows, and no refuse
        // button.
        await(() -> "滨江星悦府".equals(text(screen, R.id.tv_order_name)));
        assertTrue(text(screen, R.id.tv_buyer_name).endsWith("孙先生"));
        assertEquals("已上客", text(screen, R.id.tv_status));
        assertEquals("13800138000", text(screen, R.id.tv_call));
        assertTrue(text(screen, R.id.tv_tran_type).endsWith("班车"));
        assertTrue(text(screen, R.id.tv_people_num).endsWith("3"));
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.layout_time)).getChildCount());
        assertFalse(screen.findViewById(R.id.btn_refuse).isShown());

        // An unknown id only raises a not-found toast.
        open(OrderDetailActivity.class, new Intent().putExtra("refuseOrderId", "o404"));
        await(() -> "订单不存在".equals(toast()));
    }

    @Test
    public void refuseAReportedOrderWithAReason() throws Exception {
        logIn();
        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("refuseOrderId", "o1")
                .putExtra("orderStatus", "1").putExtra(ExtraKey.ORDER_SOURCE, "1").putExtra(ExtraKey.VERIFY_STATUS, "1"));
        await(() -> "西溪云庐".equals(text(detail, R.id.tv_order_name)));
        // o1 is a reported order, and for it the refuse button is shown.
        assertTrue(detail.findViewById(R.id.btn_refuse).isShown());
        click(detail.findViewById(R.id.btn_refuse));
        RefuseActivity refuse = open(RefuseActivity.class, awaitStarted(RefuseActivity.class));
        // An empty reason is refused with a toast.
        click(refuse.findViewById(R.id.btn_refuse_submit));
        assertEquals("请输入拒绝原因", toast());
        ((EditText) refuse.findViewById(R.id.tv_refuse)).setText("客户电话无法接通");
        click(refuse.findViewById(R.id.btn_refuse_submit));
        // After the refusal the app returns home, and the server holds dealStatus 4 with the
        // reason in remarks.
        awaitStarted(HomeActivity.class);
        JsonObject order = api("order/generalInfo?id=o1", null).getAsJsonObject();
        assertEquals("4", order.get("dealStatus").getAsString());
        assertEquals("客户电话无法接通", order.get("remarks").getAsString());
    }

    @Test
    public void scannedCodeConfirmsTheCustomersArrival() throws Exception {
        logIn();
        QrCodeActivity scanner = open(QrCodeActivity.class, new Intent());
        DecoratedBarcodeView view = scanner.findViewById(R.id.dbv_scan);
        // field reads the barcode view's private resultHandler. Sending it a decode-succeeded
        // Message with a QR result takes the place of a camera scan.
        Handler decoded = field(view.getBarcodeView(), "resultHandler");
        Message.obtain(decoded, com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(new Result("order:o1", null, null, BarcodeFormat.QR_CODE), null)).sendToTarget();
        Intent scanned = awaitStarted(CustomerInfoActivity.class);
        // The scanned text reaches CustomerInfoActivity unchanged in result_string.
        assertEquals("order:o1", scanned.getStringExtra("result_string"));

        CustomerInfoActivity info = open(CustomerInfoActivity.class, scanned);
        await(() -> "西溪云庐".equals(text(info, R.id.tv_name)));
        assertEquals("赵先生", text(info, R.id.et_user_name));
        assertEquals("138", text(info, R.id.tv_front_three_one));
        assertEquals("1234", text(info, R.id.tv_last_four_one));
        // With only the front three and last four digits filled, the upload button is unclickable,
        // yet clicking it still raises the contact toast.
        assertFalse(info.findViewById(R.id.btn_up).isClickable());
        click(info.findViewById(R.id.btn_up));
        assertEquals("请至少填写一个联系方式", toast());

        ((EditText) info.findViewById(R.id.et_middle_one)).setText("5678");
        // Filling the middle part makes the button clickable. The upload then moves o1 to
        // dealStatus 2.
        assertTrue(info.findViewById(R.id.btn_up).isClickable());
        click(info.findViewById(R.id.btn_up));
        awaitStarted(HomeActivity.class);
        assertEquals("扫码上客成功", toast());
        assertEquals("2", api("order/generalInfo?id=o1", null).getAsJsonObject().get("dealStatus").getAsString());
    }

    @Test
    public void phoneTheAgentOnceCallsAreAllowed() {
        logIn();
        OrderDetailActivity screen = open(OrderDetailActivity.class, new Intent().putExtra("refuseOrderId", "o3")
                .putExtra("orderStatus", "2").putExtra(ExtraKey.ORDER_SOURCE, "1"));
        await(() -> "13800138000".equals(text(screen, R.id.tv_call)));
        // Without CALL_PHONE, the tap requests that permission, which Robolectric records as a
        // started request Intent, and places no call.
        click(screen.findViewById(R.id.tv_call));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the same tap starts ACTION_CALL to tel: plus the shown
        // number.
        click(screen.findViewById(R.id.tv_call));
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800138000", call.getDataString());

        // For an unknown store, the leader phone stays empty, so tapping it raises a toast and
        // starts nothing.
        StoreDetailActivity store = open(StoreDetailActivity.class, new Intent().putExtra("storeId", "s404"));
        await(() -> "门店不存在".equals(toast()));
        click(store.findViewById(R.id.et_leader_mobile));
        assertEquals("电话不能为空", toast());
        assertNull(nextStarted());
    }

    /** The order list of that status tab. */
    private static RecyclerView list(MyCustomerActivity screen, int tab) {
        // Waits until at least tab + 1 fragments exist, then takes the one at that index and
        // returns its rv_list.
        await(() -> screen.getSupportFragmentManager().getFragments().size() > tab);
        Fragment page = screen.getSupportFragmentManager().getFragments().get(tab);
        assertTrue(page instanceof RecycleFragment);
        return page.getView().findViewById(R.id.rv_list);
    }
}
