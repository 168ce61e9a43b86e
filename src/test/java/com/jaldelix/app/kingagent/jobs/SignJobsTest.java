/*
 * Robolectric tests sign a project for a store and a store to a project through the sign screens,
 * then read the server's sign records back through its API to check the saved dates and store. A
 * camera request is tested across a rebuild: the MediaScan provider is registered under the media
 * store authority, the screen's state is saved, a new instance is built from it, and the camera
 * result goes to that copy. Both sign tests submit through submitWithAnUnreadablePhoto, which
 * makes a first submit fail on a file that is no image before the real submit. The dates picked
 * and the dates expected all derive from TODAY.
 */
package com.jaldelix.app.kingagent.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.view.activity.HomeActivity;
import com.jaldelix.app.kingagent.view.activity.SignActivity;
import com.jaldelix.app.kingagent.view.activity.SignProjectActivity;
import com.jaldelix.app.kingagent.view.activity.SignedProjectActivity;
import com.jaldelix.app.kingagent.view.activity.StoreActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign a project for a store, sign a store to a project, the stores signed to a project. */
public class SignJobsTest extends StoreJobsCase {

    /**
     * Fixed once for the class, so a picked date such as TODAY.plusYears(1) and the expected
     * stored end date are the same day.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /**
     * The phone's media store as far as a camera request needs it (the app targets API 28, so Android
     * has the media store scan a file:// camera target first): it names the scanned file by its path.
     */
    public static class MediaScan extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the contract photo grid and, in the popup it opens, that button; returns the request it starts. */
    private static ShadowActivity.IntentForResult addPhoto(Activity screen, int button) {
        ((GridView) screen.findViewById(R.id.gv_upload)).performItemClick(null, 0, 0);
        // The newest popup the shadow application has seen, which is the one the grid tap just
        // opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(button));
        nextStarted();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /** The screen as Android builds it again from its saved state, after dropping it while the camera was in front. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T rebuilt(T screen) {
        // Saves state as Android would when the camera comes to the front, then builds a new
        // instance of the same class from the same intent and that bundle; the original screen
        // stays live and the tests keep using it.
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(screen, state);
        return Robolectric.buildActivity((Class<T>) screen.getClass(), screen.getIntent()).setup(state).get();
    }

    /** Submits while the contract photo is a large file that is no picture (yet), then makes it one. */
    private static void submitWithAnUnreadablePhoto(Activity screen, File photo) throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a phone, such a file decodes to no bitmap
        // 300 KB of zeros: large, and in no image format, so decoding gives no bitmap and the
        // upload fails.
        Files.write(photo.toPath(), new byte[300 * 1024]);
        click(screen.findViewById(R.id.btn_submit_auth));
        await(() -> "上传图片失败".equals(toast()));
        // After the failure, the loading popup must be closed.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        image(photo);
    }

    /** The signs the server holds for that project, by store id. */
    private JsonObject signsOf(String projectId) throws Exception {
        // Rows are keyed by their id, so a store with no sign reads as null (as checked for s3),
        // and a store with two rows keeps only the last one.
        JsonObject byStore = new JsonObject();
        for (JsonElement row : ((JsonObject) api("projectCompany/companyList?projectId=" + projectId, null)).getAsJsonArray("rows")) {
            byStore.add(row.getAsJsonObject().get("id").getAsString(), row);
        }
        return byStore;
    }

    /**
     * Starts from a store's sign button, checks the missing-start-date message, switches to
     * another project (which fills today as the start date), picks an end date a year on, adds a
     * camera photo across a rebuild and then a gallery photo, submits, and finds the dates and
     * store name on the server's record for s1 under p3.
     */
    @Test
    public void signAProjectForAStoreWithAContractPhotoFromTheGallery() throws Exception {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StoreActivity stores = open(StoreActivity.class, new Intent().putExtra("location", ""));
        RecyclerView list = stores.findViewById(R.id.rv_store_list);
        await(() -> list.getAdapter().getItemCount() == 4);
        // The row is found by store name rather than by position, so the test does not depend on
        // the order the stores arrive in.
        click(row(list, column(list, R.id.tv_store_name).indexOf("西湖房产一店")).findViewById(R.id.btn_sign));
        SignActivity sign = open(SignActivity.class, awaitStarted(SignActivity.class));
        assertEquals("滨江星悦府", text(sign, R.id.tv_project_name));
        assertEquals("张伟", text(sign, R.id.tv_leader));
        click(sign.findViewById(R.id.btn_submit_auth));
        assertEquals("请选择开始日期", toast());

        click(sign.findViewById(R.id.tv_project_name));
        RecyclerView projects = sign.findViewById(R.id.rv_project_info);
        await(() -> projects.getAdapter().getItemCount() == 3);
        click(row(projects, column(projects, R.id.tv_item_name).indexOf("东湖花园")));
        assertEquals("东湖花园", text(sign, R.id.tv_project_name));
        assertEquals(TODAY.toString(), text(sign, R.id.tv_start_time));
        click(sign.findViewById(R.id.tv_end_time));
        pickDate(TODAY.plusYears(1));
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        ShadowActivity.IntentForResult camera = addPhoto(sign, R.id.tv_take_picture);
        // The rebuilt screen must still know the camera's output Uri from its saved state, as the
        // grid's first item shows.
        SignActivity again = rebuilt(sign);
        shadowOf(again).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                ((GridView) again.findViewById(R.id.gv_upload)).getAdapter().getItem(0));

        ShadowActivity.IntentForResult pick = addPhoto(sign, R.id.tv_pick_picture);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = new File(sign.getCacheDir(), "contract.png");
        // The picked file does not exist yet; submitWithAnUnreadablePhoto writes it.
        shadowOf(sign).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        submitWithAnUnreadablePhoto(sign, photo);
        click(sign.findViewById(R.id.btn_submit_auth));
        awaitStarted(HomeActivity.class);
        assertEquals("提交审核成功", toast());
        JsonObject signed = signsOf("p3").getAsJsonObject("s1");
        assertEquals(TODAY.toString(), signed.get("validityTimeStart").getAsString());
        assertEquals(TODAY.plusYears(1).toString(), signed.get("validityTimeEnd").getAsString());
        assertEquals("西湖房产一店", signed.get("distributionCompanyName").getAsString());
    }

    /**
     * Opens the project sign screen with its default store, searches for and is refused a store,
     * then checks that the picked city and area hold across pages. It then submits with no start
     * date, picks dates and a camera photo across a rebuild, and checks the stored end date.
     */
    @Test
    public void signAStoreToAProjectWithAContractPhotoFromTheCamera() throws Exception {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        SignProjectActivity sign = open(SignProjectActivity.class,
                new Intent().putExtra("projectId", "p3").putExtra("projectName", "东湖花园"));
        await(() -> "滨江安居店".equals(text(sign, R.id.tv_store_name)));

        click(sign.findViewById(R.id.tv_store_name));
        RecyclerView stores = sign.findViewById(R.id.rl_store_list);
        await(() -> stores.getAdapter().getItemCount() == 4);
        ((SearchView) sign.findViewById(R.id.sv_search)).setQuery("余", false);
        ((SearchView) sign.findViewById(R.id.sv_search)).setQuery("余杭", true);
        // Only the submitted query decides the list; settle then shows that no late answer for the
        // partial query replaced it.
        await(() -> stores.getAdapter().getItemCount() == 1);
        settle();
        assertEquals(Collections.singletonList("余杭置业店"), column(stores, R.id.tv_item_name));
        click(row(stores, 0));
        // This store cannot be signed, so a dialog refuses it, and backing out leaves the earlier
        // store selected.
        Dialog refused = dialog();
        assertEquals("不能签约分销", text(refused.getWindow().getDecorView(), R.id.tv_title));
        click(refused.findViewById(R.id.tv_sure));
        click(find(sign.findViewById(R.id.include_toolbar_choose), ImageButton.class));
        assertEquals("滨江安居店", text(sign, R.id.tv_store_name));

        // The city and area picked in the store list stay with its later pages, also after a failed one.
        addStores("宁波测试店", "330212", 20);
        click(sign.findViewById(R.id.tv_store_name));
        View picker = sign.getSupportFragmentManager().findFragmentByTag("storeListFragment").getView();
        RecyclerView more = picker.findViewById(R.id.rl_store_list);
        await(() -> more.getAdapter().getItemCount() == 20);
        boolean[] replaced = {false};
        // Marks a full data change, so the wait below ends when the city pick has replaced the
        // list, not while the list still shows the old 20 rows.
        more.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                replaced[0] = true;
            }
        });
        pickCity(picker.findViewById(R.id.cb_city), 1, 0);
        await(() -> replaced[0]);
        SmartRefreshLayout refresh = picker.findViewById(R.id.srl_refresh_store);
        // A load-more fails first and then succeeds, and the later page must still belong to the
        // picked city and area, as the expected store and the final count of 21 show.
        loadMoreAfterAFailedOne(refresh);
        await(() -> column(more, R.id.tv_item_name).contains("鄞州好房店"));
        assertTrue(refresh.autoLoadMore());
        await(() -> "没有更多数据了".equals(footer(refresh)));
        assertEquals(21, more.getAdapter().getItemCount());
        click(find(picker.findViewById(R.id.include_toolbar_choose), ImageButton.class));
        click(sign.findViewById(R.id.btn_submit_auth));
        assertEquals("请选择合同开始日期", toast());

        click(sign.findViewById(R.id.tv_start_time));
        pickDate(TODAY);
        click(sign.findViewById(R.id.tv_end_time));
        pickDate(TODAY.plusMonths(6));
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        ShadowActivity.IntentForResult camera = addPhoto(sign, R.id.tv_take_picture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        SignProjectActivity again = rebuilt(sign);
        shadowOf(again).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                ((GridView) again.findViewById(R.id.gv_upload)).getAdapter().getItem(0));
        // The same result also goes to the original screen, which the rest of the test keeps
        // using.
        shadowOf(sign).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The camera's output path is the file made unreadable and then made a real image.
        submitWithAnUnreadablePhoto(sign, new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        sign.findViewById(R.id.btn_submit_auth).performClick(); // the answer may not reach the main looper first
        // Right after the submit, the loading popup's spinner is visible.
        assertEquals(View.VISIBLE, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.avl_loading).getVisibility());
        awaitStarted(HomeActivity.class);
        assertEquals("提交审核成功", toast());
        JsonObject signs = signsOf("p3");
        // s2 gets the six-month end date, and there is no sign row for s3.
        assertEquals(TODAY.plusMonths(6).toString(), signs.getAsJsonObject("s2").get("validityTimeEnd").getAsString());
        assertNull(signs.get("s3"));
    }

    /**
     * With the server down the list opens empty. Tapping its error row once the server is back
     * loads two stores with their managers and dates. An unknown project id gives the not-found
     * toast.
     */
    @Test
    public void storesSignedToAProject() throws Exception {
        logIn();
        server.setDown(true);
        SignedProjectActivity signed = open(SignedProjectActivity.class, new Intent().putExtra("projectId", "p1"));
        RecyclerView list = signed.findViewById(R.id.rv_stores);
        await(() -> showsEmpty(list));
        server.setDown(false);
        click(row(list, 0).findViewById(R.id.tv_error));
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("西湖房产一店", "滨江安居店"), column(list, R.id.tv_store_name));
        assertEquals(Arrays.asList("责任经服：王晓明", "责任经服：李婷"), column(list, R.id.tv_name));
        // The dates print as start, then 至, then end, for example 30 days before today to 335 days
        // after, a span of 365 days.
        assertEquals(TODAY.minusDays(30) + "至" + TODAY.plusDays(335), text(row(list, 0), R.id.tv_date));

        open(SignedProjectActivity.class, new Intent().putExtra("projectId", "p404"));
        await(() -> "楼盘不存在".equals(toast()));
    }
}
