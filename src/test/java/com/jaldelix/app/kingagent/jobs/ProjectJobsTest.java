/*
 * Robolectric tests drive the project screens against a local server. Each test opens an activity
 * with an Intent, waits for its data, then taps views and checks texts, started intents, toasts
 * and private fields read by reflection. Screens chain through the intents caught by awaitStarted,
 * so a detail, album, photo or map screen is opened with the exact intent the screen before it
 * started. recordWeChat swaps a recording proxy into a screen's api field before a share, and
 * answerFromWeChat sends an answer back through the SDK's message channel. The save test installs
 * an OkDownload singleton, if none is set yet, whose connections wait on the shared connecting
 * latch so that a later step can hold a download open.
 */
package com.jaldelix.app.kingagent.jobs;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiSearch;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.constant.ExtraKey;
import com.jaldelix.app.kingagent.utils.FileUtils;
import com.jaldelix.app.kingagent.view.activity.HouseAlbumActivity;
import com.jaldelix.app.kingagent.view.activity.HouseDetailActivity;
import com.jaldelix.app.kingagent.view.activity.MyProjectActivity;
import com.jaldelix.app.kingagent.view.activity.NavigationActivity;
import com.jaldelix.app.kingagent.view.activity.NormalMapActivity;
import com.jaldelix.app.kingagent.view.activity.PhotoActivity;
import com.jaldelix.app.kingagent.view.fragment.PhotoFragment;
import com.jaldelix.app.kingagent.wxapi.WXEntryActivity;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.connection.DownloadUrlConnection;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import okio.BufferedSource;
import okio.Okio;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My projects, project detail, album and photos, sharing, room types, saving a picture, maps. */
public class ProjectJobsTest extends ProjectOrderCase {

    /**
     * Checks the three projects in server order, an unmatched search, a submitted search, the city
     * popup's area filter, that filter winning over typed search text, and a load-more that ends
     * with the no-more-data footer and no extra rows.
     */
    @Test
    public void myProjectsSearchFilterByAreaAndPage() throws InterruptedException {
        logIn();
        MyProjectActivity screen = open(MyProjectActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.rv_project_list);
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("西溪云庐", "滨江星悦府", "东湖花园"), column(list, R.id.tv_project_name));
        assertEquals("佣金：1.5%", text(row(list, 0), R.id.tv_money));

        SearchView search = screen.findViewById(R.id.sv_search);
        // A query with no match still leaves one row in the adapter, the empty-state row, so the
        // message is read from row 0's tv_error.
        search.setQuery("不存在的楼盘", false);
        await(() -> showsEmpty(list));
        assertEquals("太低调了，一个楼盘都没有~", text(row(list, 0), R.id.tv_error));
        // The partial query is typed without submitting and then the full one is submitted; the
        // list is read only after settle, so a late answer to either query would show up as a
        // wrong row.
        search.setQuery("星", false);
        search.setQuery("星悦", true);
        await(() -> !showsEmpty(list));
        settle();
        assertEquals(Collections.singletonList("滨江星悦府"), column(list, R.id.tv_project_name));

        click(screen.findViewById(R.id.cb_city));
        // The field can still be null right after the tap, so the test waits for it before reading
        // it.
        await(() -> field(screen, "mSelectCityPopupWindow") != null);
        PopupWindow cities = field(screen, "mSelectCityPopupWindow");
        assertTrue(cities.isShowing());
        // The list is back to all three projects before an area is picked, so the drop to one row
        // below comes from the area alone.
        await(() -> column(list, R.id.tv_project_name).size() == 3);
        // Index 1 of the left list picks the city and index 0 of the right list picks an area in
        // it, which leaves one project.
        click(row(cities.getContentView().findViewById(R.id.lv_left), 1));
        click(row(cities.getContentView().findViewById(R.id.lv_right), 0));
        await(() -> column(list, R.id.tv_project_name).size() == 1);
        assertEquals(Collections.singletonList("东湖花园"), column(list, R.id.tv_project_name));

        // The city box tapped while the search box holds text: the area's projects alone.
        search.setQuery("星悦", false);
        screen.findViewById(R.id.cb_city).performClick();
        row(cities.getContentView().findViewById(R.id.lv_left), 1).performClick();
        row(cities.getContentView().findViewById(R.id.lv_right), 0).performClick();
        // The wait is for the area's project rather than for a count, because the typed text must
        // not narrow the result; settle then catches any later answer that would replace the list.
        await(() -> column(list, R.id.tv_project_name).contains("东湖花园"));
        settle();
        assertEquals(Collections.singletonList("东湖花园"), column(list, R.id.tv_project_name));

        SmartRefreshLayout refresh = screen.findViewById(R.id.srl_refresh);
        // autoLoadMore returns true when it starts a load; with no further page the footer turns
        // to the no-more-data text and the one row stays.
        assertTrue(refresh.autoLoadMore());
        await(() -> "没有更多数据了".equals(footer(refresh)));
        assertEquals(Collections.singletonList("东湖花园"), column(list, R.id.tv_project_name));
    }

    /**
     * Opens the first listed project and checks its fields, room types and picture counter. A
     * detail opened for an id the server has no project for shows the not-found toast and leaves
     * the name empty.
     */
    @Test
    public void projectDetailShowsTheTappedProject() {
        logIn();
        MyProjectActivity projects = open(MyProjectActivity.class, new Intent());
        RecyclerView list = projects.findViewById(R.id.rv_project_list);
        await(() -> list.getAdapter().getItemCount() == 3);
        click(row(list, 0));
        // The detail is opened with the intent the list started, so it reads whatever extras the
        // list put there.
        HouseDetailActivity detail = open(HouseDetailActivity.class, awaitStarted(HouseDetailActivity.class));
        await(() -> text(detail, R.id.tv_house_name).equals("西溪云庐"));
        assertTrue(text(detail, R.id.tv_house_price).endsWith("均价：32000元/㎡"));
        assertTrue(text(detail, R.id.tv_house_commission).endsWith("1.5%"));
        assertEquals("杭州市西湖区西溪路500号", text(detail, R.id.tv_house_address_content));
        assertEquals(3, ((android.view.ViewGroup) detail.findViewById(R.id.layout_house_feature)).getChildCount());
        assertEquals("1/4", text(detail, R.id.tv_number));
        RecyclerView rooms = detail.findViewById(R.id.rv_house_main_type);
        assertEquals(Arrays.asList("3室2厅1卫", "4室2厅2卫"), column(rooms, R.id.tv_main_room));

        HouseDetailActivity missing = open(HouseDetailActivity.class, new Intent().putExtra("houseProjectId", "p404"));
        await(() -> "楼盘不存在".equals(toast()));
        assertEquals("", text(missing, R.id.tv_house_name));
    }

    /**
     * Goes from the detail's picture counter to the album and checks its three groups. It checks
     * that each group row keeps one decoration after it is rebound, then opens a tapped picture in
     * the photo screen, and finally opens the photo screen for a picture id that no group holds.
     */
    @Test
    public void albumOpensThePhotoTappedInItsGroup() {
        logIn();
        HouseDetailActivity detail = open(HouseDetailActivity.class, new Intent().putExtra("houseProjectId", "p1"));
        await(() -> text(detail, R.id.tv_house_name).equals("西溪云庐"));
        click(detail.findViewById(R.id.tv_number));
        HouseAlbumActivity album = open(HouseAlbumActivity.class, awaitStarted(HouseAlbumActivity.class));
        RecyclerView groups = album.findViewById(R.id.rl_photo_list);
        await(() -> groups.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("楼盘图", "样板间图", "周边配套"), column(groups, R.id.tv_label));
        // Scrolled in a short window, each group's row is recycled and bound again, as in a long album.
        groups.setItemViewCacheSize(0);
        // At 10 px tall the list shows barely one group row, so scrolling 5000 px down and back
        // pushes the rows off screen and, with the view cache at 0, through the recycler to be
        // bound again.
        groups.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 720, 10);
        groups.scrollBy(0, 5000);
        groups.scrollBy(0, -5000);
        for (int i = 0; i < groups.getChildCount(); i++) {
            // Each rebound row's inner picture list must still have exactly one item decoration;
            // one added on every bind would raise this count.
            assertEquals(1, ((RecyclerView) groups.getChildAt(i).findViewById(R.id.rv_pictures)).getItemDecorationCount());
        }
        RecyclerView first = row(groups, 0).findViewById(R.id.rv_pictures);
        // The second picture of the first group is tapped, so the started intent carries pic2.
        click(row(first, 1));
        Intent opened = awaitStarted(PhotoActivity.class);
        assertEquals("pic2", opened.getStringExtra("pictureId"));

        PhotoActivity photos = open(PhotoActivity.class, opened);
        TabLayout tabs = photos.findViewById(R.id.tab_options);
        await(() -> tabs.getTabCount() == 3);
        assertEquals("周边配套", tabs.getTabAt(2).getText().toString());
        assertEquals(0, ((ViewPager) photos.findViewById(R.id.vp_photos)).getCurrentItem());
        // The outer pager is on the first group's tab (0), and that group's own pager is on its
        // second picture (1), the one tapped.
        assertEquals(1, ((ViewPager) photoFragment(photos, 0).getView()).getCurrentItem());

        // A copy of the opened intent with an unknown picture id: the tabs still load and the
        // group's pager stays on its first picture.
        PhotoActivity stale = open(PhotoActivity.class, new Intent(opened).putExtra("pictureId", "pic404"));
        TabLayout staleTabs = stale.findViewById(R.id.tab_options);
        await(() -> staleTabs.getTabCount() == 3);
        assertEquals(0, ((ViewPager) photoFragment(stale, 0).getView()).getCurrentItem());
        // tv_all goes back to the album and carries the project id p1.
        click(stale.findViewById(R.id.tv_all));
        assertEquals("p1", awaitStarted(HouseAlbumActivity.class).getStringExtra("houseProjectId"));
    }

    /**
     * Shares the project with a chat through the popup, checks the web page request handed to the
     * SDK, then feeds a success answer and a cancel answer back and checks the toast for each.
     */
    @Test
    public void shareAProjectToWeChatAndReadItsAnswer() {
        logIn();
        HouseDetailActivity detail = open(HouseDetailActivity.class, new Intent().putExtra("houseProjectId", "p1"));
        await(() -> text(detail, R.id.tv_house_name).equals("西溪云庐"));
        // Must run before the share tap, because only calls made through the replaced field are
        // recorded.
        List<BaseReq> sent = recordWeChat(detail);
        click(detail.findViewById(R.id.iv_share));
        await(() -> field(detail, "popupWindow") != null);
        PopupWindow popup = field(detail, "popupWindow");
        click(popup.getContentView().findViewById(R.id.tv_btn_friend));
        assertFalse(popup.isShowing());
        await(() -> !sent.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("西溪云庐", req.message.title);
        assertEquals("西溪湿地旁的低密度住区。", req.message.description);
        // The page link is the server's base URL plus share/ and the project id.
        assertEquals(server.baseUrl() + "share/p1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertNotNull(req.message.thumbData);

        // The answer reuses the request's transaction. The entry activity finishes after it
        // handles the answer, and the second answer shows the cancel toast instead.
        WXEntryActivity entry = answerFromWeChat(req.transaction, BaseResp.ErrCode.ERR_OK);
        assertEquals("分享成功", toast());
        assertTrue(entry.isFinishing());
        answerFromWeChat(req.transaction, BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("分享取消", toast());
    }

    /**
     * Opens the second room type's pictures, moves to its second picture and shares that picture
     * to the timeline as an image, then closes the pictures with the toolbar button.
     */
    @Test
    public void roomTypePicturesShareTheOneShown() {
        logIn();
        HouseDetailActivity detail = open(HouseDetailActivity.class, new Intent().putExtra("houseProjectId", "p1"));
        RecyclerView rooms = detail.findViewById(R.id.rv_house_main_type);
        await(() -> rooms.getAdapter().getItemCount() == 2);
        List<BaseReq> sent = recordWeChat(detail);
        click(row(rooms, 1));
        Fragment pictures = mainType(detail);
        ViewPager pager = pictures.getView().findViewById(R.id.pbv_picture);
        assertEquals(2, pager.getAdapter().getCount());
        // Page 1 is chosen before the share so that the shared picture is the shown one, r3.png,
        // and not the first page's.
        pager.setCurrentItem(1);
        click(pictures.getView().findViewById(R.id.iv_share));
        PopupWindow popup = field(pictures, "popupWindow");
        click(popup.getContentView().findViewById(R.id.tv_btn_friend_circle));
        await(() -> !sent.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(req.message.mediaObject instanceof WXImageObject);
        assertEquals(server.baseUrl() + "img/r3.png", field(pictures, "mCurrentUrl"));

        // Child 0 of the toolbar is tapped as its navigation button; the fragment ends up hidden,
        // not removed.
        click(((Toolbar) pictures.getView().findViewById(R.id.toolbar)).getChildAt(0));
        await(pictures::isHidden);
    }

    /**
     * Saves a room type picture: first with the write permission denied, then granted with a
     * byte-for-byte check of the file, then with the server down, then with the screen destroyed
     * while the download is still connecting.
     */
    @Test
    public void savePictureDownloadsItAfterWritePermission() throws Exception {
        if (!hasOkDownload()) {
            // The connection factory waits on whatever latch connecting holds when a connection is
            // made, then makes a plain URL connection.
            OkDownload.setSingletonInstance(new OkDownload.Builder(RuntimeEnvironment.getApplication())
                    .connectionFactory(url -> {
                        try {
                            connecting.await();
                        } catch (InterruptedException e) {
                            // create may throw only IOException, so the interrupt is passed on as
                            // an InterruptedIOException.
                            throw new java.io.InterruptedIOException();
                        }
                        return new DownloadUrlConnection.Factory().create(url);
                    }).build());
        }
        logIn();
        // Built through a controller rather than open, so that this same screen can be paused,
        // stopped and destroyed later.
        ActivityController<HouseDetailActivity> screen = Robolectric.buildActivity(HouseDetailActivity.class,
                new Intent().putExtra("houseProjectId", "p1")).setup();
        HouseDetailActivity detail = screen.get();
        RecyclerView rooms = detail.findViewById(R.id.rv_house_main_type);
        await(() -> rooms.getAdapter().getItemCount() == 2);
        click(row(rooms, 0));
        Fragment pictures = mainType(detail);
        click(pictures.getView().findViewById(R.id.iv_share));
        PopupWindow popup = field(pictures, "popupWindow");
        click(popup.getContentView().findViewById(R.id.tv_save));
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denied result is handed straight to the fragment, which must answer with the
        // permission-refused toast.
        pictures.onRequestPermissionsResult(302, write, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("已拒绝读写权限", toast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(write);
        // Registers 1000 free blocks for the save folder in the shadow file system stats, so a
        // free-space check on that path finds room.
        ShadowStatFs.registerStats(FileUtils.getParentFile(detail), 1000, 1000, 1000);
        click(pictures.getView().findViewById(R.id.iv_share));
        click(popup.getContentView().findViewById(R.id.tv_save));
        await(() -> "保存成功".equals(toast()));
        // The file keeps the image's own name, r1.png, and must hold exactly the bytes the server
        // serves for it.
        File saved = new File(FileUtils.getParentFile(detail), "r1.png");
        try (BufferedSource served = Okio.buffer(Okio.source(new URL(server.baseUrl() + "img/r1.png").openStream()))) {
            assertArrayEquals(served.readByteArray(), Files.readAllBytes(saved.toPath()));
        }

        // With the server down the save fails: the failure toast shows and the progress dialog is
        // closed.
        server.setDown(true);
        click(pictures.getView().findViewById(R.id.iv_share));
        click(popup.getContentView().findViewById(R.id.tv_save));
        await(() -> "保存失败".equals(toast()));
        assertFalse(((MaterialDialog) field(pictures, "dialog")).isShowing());
        server.setDown(false);

        // The screen closes while its save is still connecting.
        click(pictures.getView().findViewById(R.id.iv_share));
        // A fresh latch with a count of 1 makes the next connection wait until countDown, so
        // destroy happens while the save is still connecting.
        connecting = new CountDownLatch(1);
        click(popup.getContentView().findViewById(R.id.tv_save));
        screen.pause().stop().destroy();
        connecting.countDown();
        // The task the fragment started must end with its tag cleared; settle then runs whatever
        // callbacks are still queued after destroy.
        DownloadTask dropped = field(pictures, "task");
        await(() -> dropped.getTag() == null);
        settle();
    }

    /**
     * Tapping the address opens the map with the project's coordinates and address. A map opened
     * with only an address extra shows that text.
     */
    @Test
    public void projectPlaceOpensOnTheMap() {
        logIn();
        HouseDetailActivity detail = open(HouseDetailActivity.class, new Intent().putExtra("houseProjectId", "p1"));
        await(() -> text(detail, R.id.tv_house_name).equals("西溪云庐"));
        click(detail.findViewById(R.id.tv_house_address_content));
        Intent intent = awaitStarted(NormalMapActivity.class);
        // The coordinates are longitude first, then latitude, each with six decimals and separated
        // by a comma.
        assertEquals("120.100000,30.270000", intent.getStringExtra(ExtraKey.LNGLAT));
        NormalMapActivity map = open(NormalMapActivity.class, intent);
        assertEquals("杭州市西湖区西溪路500号", text(map, R.id.tv_address));

        NormalMapActivity noPlace = open(NormalMapActivity.class, new Intent().putExtra(ExtraKey.ADDRESS, "未定位"));
        assertEquals("未定位", text(noPlace, R.id.tv_address));
    }

    /**
     * Calls the map callbacks directly with results built here, so no map or geocoding service is
     * reached, and checks the address lines, the search that a tapped tip starts, and the
     * navigation choice with and without the AMap app.
     */
    @Test
    public void mapPlaceGoesToTheNavigationApp() {
        NavigationActivity map = open(NavigationActivity.class, new Intent());
        map.onMapClick(new LatLng(30.27, 120.1));
        RegeocodeAddress address = new RegeocodeAddress();
        address.setProvince("浙江省");
        address.setCity("杭州市");
        address.setDistrict("西湖区");
        address.setFormatAddress("浙江省杭州市西湖区西溪路");
        map.onRegeocodeSearched(new RegeocodeResult(new RegeocodeQuery(new LatLonPoint(30.27, 120.1), 200, "autonavi"), address), 1000);
        // The short line shows the district and the detail line the formatted address.
        assertEquals("西湖区", text(map, R.id.tv_address));
        assertEquals("浙江省杭州市西湖区西溪路", text(map, R.id.tv_address_detail));

        Tip tip = new Tip();
        tip.setName("西溪湿地");
        tip.setTypeCode("110202");
        tip.setAdcode("330106");
        map.onGetInputtips(new ArrayList<>(Collections.singletonList(tip)), 1000);
        RecyclerView tips = map.findViewById(R.id.rl_list);
        // Tapping a tip starts a POI search whose query takes the tip's name and uses its adcode
        // as the city.
        click(row(tips, 0));
        PoiSearch.Query query = field(map, "mQuery");
        assertEquals("西溪湿地", query.getQueryString());
        assertEquals("330106", query.getCity());

        click(map.findViewById(R.id.iv_navigation));
        PopupWindow choices = field(map, "mPopupWindow");
        // With no package of that name installed, the button only shows a toast; once one is
        // installed, the same tap starts a view intent.
        click(choices.getContentView().findViewById(R.id.btn_amap));
        assertTrue(ShadowToast.showedToast("没有安装高德地图App"));
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        click(map.findViewById(R.id.iv_navigation));
        click(choices.getContentView().findViewById(R.id.btn_amap));
        Intent go = nextStarted();
        // The URI carries the district as poiname and the clicked point's latitude and longitude.
        assertEquals("androidamap://viewMap?sourceApplication=kingAgent&poiname=西湖区&lat=30.27&lon=120.1&dev=0",
                go.getData().toString());
    }

    private static PhotoFragment photoFragment(PhotoActivity screen, int tab) {
        // Counts on the manager's fragment list holding the photo fragments at their tab indices.
        return (PhotoFragment) screen.getSupportFragmentManager().getFragments().get(tab);
    }

    private static Fragment mainType(HouseDetailActivity detail) {
        // The room type tap adds this tagged fragment to the detail screen, and it may arrive
        // later, so the method waits for it.
        await(() -> detail.getSupportFragmentManager().findFragmentByTag("mainTypeFragment") != null);
        return detail.getSupportFragmentManager().findFragmentByTag("mainTypeFragment");
    }

    /** Keeps each request the screen hands the WeChat SDK, which still gets it (and, with no WeChat app, drops it). */
    private static List<BaseReq> recordWeChat(HouseDetailActivity detail) {
        List<BaseReq> sent = new ArrayList<>();
        IWXAPI sdk = field(detail, "api");
        // The proxy forwards every call to the screen's own api and first records the argument of
        // each sendReq, so a request is kept even when the SDK drops it.
        IWXAPI recording = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    return method.invoke(sdk, args);
                });
        setField(detail, "api", recording);
        return sent;
    }

    /** WeChat's answer to a share, sent to the app through the SDK's own message channel. */
    private static WXEntryActivity answerFromWeChat(String transaction, int errCode) {
        // The answer carries the request's transaction and error code; it is written into the
        // bundle along with the message token the SDK's receiving side looks for.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.transaction = transaction;
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = new android.os.Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // send must report delivery; the entry activity it starts is then opened with that intent.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        return open(WXEntryActivity.class, awaitStarted(WXEntryActivity.class));
    }

    /** Downloads wait on this before they connect. */
    private static volatile CountDownLatch connecting = new CountDownLatch(0);

    /**
     * Checks for an existing singleton without creating one by reading OkDownload's private static
     * field; a missing field fails the test as an AssertionError.
     */
    private static boolean hasOkDownload() {
        try {
            java.lang.reflect.Field f = OkDownload.class.getDeclaredField("singleton");
            f.setAccessible(true);
            return f.get(null) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
