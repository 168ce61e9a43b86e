/*
 * Checks the home screen, the two today lists it opens, and what happens when the server has ended
 * the session. Each test logs in, opens HomeActivity and polls its counters with await, since
 * their values come from the server. Grid tiles are clicked by adapter position through tile,
 * which idles the main looper so a started activity or toast shows at once. backAgainCatchingExit
 * swaps in a SecurityManager, so the second back press's System.exit becomes an exception whose
 * message the test can read.
 */
package com.jaldelix.app.kingagent.jobs;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.ServerTestCase;
import com.jaldelix.app.kingagent.view.activity.HomeActivity;
import com.jaldelix.app.kingagent.view.activity.LoginActivity;
import com.jaldelix.app.kingagent.view.activity.SettingActivity;
import com.jaldelix.app.kingagent.view.activity.TodayActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The home dashboard, today's orders, and the rule for a session expired on the server. */
public class HomeJobsTest extends ServerTestCase {

    @Test
    public void homeShowsCountersTheUnreadDotAndPermittedTiles() throws Exception {
        logIn();
        // Built through a controller rather than open, so the test can pause and resume the screen
        // later.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        await(() -> text(home, R.id.tv_order_num).equals("1\n今日报备"));
        assertEquals("1\n今日上客", text(home, R.id.tv_store_num));
        assertEquals("王晓明", text(home, R.id.tv_user_name));
        await(() -> home.findViewById(R.id.tv_red).getVisibility() == View.VISIBLE);

        // Grid position 7 starts SettingActivity.
        tile(home, 7);
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Marks every notice read on the server. The pause/resume cycle makes the screen fetch
        // again, after which the dot is GONE.
        api("userMessage/signedFullRead", "{}");
        controller.pause().resume();
        await(() -> home.findViewById(R.id.tv_red).getVisibility() == View.GONE);

        // The first back press is consumed: it returns true, shows the press-again toast and
        // leaves the activity running.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // The second press ends with exit status 0, and the activity is finishing.
        assertEquals("exit 0", backAgainCatchingExit(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void todayListsTheLeftCounterTwentyAtATimeAndTheRightOne() throws Exception {
        logIn();
        StringBuilder customers = new StringBuilder();
        for (int i = 0; i < 21; i++) {
            // Builds 21 customer objects, comma-separated after the first. For example, i = 3
            // gives name 客户3 and missContacto 13900001003, since 1000 + 3 is appended after
            // 1390000.
            customers.append(i == 0 ? "" : ",").append("{\"name\":\"客户").append(i)
                    .append("\",\"missContacto\":\"1390000").append(1000 + i).append("\"}");
        }
        // Posts one order with those 21 customers; with the one already there, the left counter
        // reads 22.
        api("order/fcOrder",
                "{\"order\":{\"projectId\":\"p1\"},\"list\":[" + customers + "]}");
        HomeActivity home = open(HomeActivity.class, new Intent());
        await(() -> text(home, R.id.tv_order_num).equals("22\n今日报备"));

        click(home, R.id.tv_order_num);
        TodayActivity left = open(TodayActivity.class, awaitStarted(TodayActivity.class));
        assertEquals("今日报备", text(left, R.id.toolbar_text));
        RecyclerView leftRows = left.findViewById(R.id.rv_order_list);
        // The first page holds 20 rows. The load-more after a failed one brings the other 2, and a
        // further load-more only shows the no-more-data footer.
        await(() -> leftRows.getAdapter().getItemCount() == 20);
        SmartRefreshLayout refresh = left.findViewById(R.id.srl_refresh);
        loadMoreAfterAFailedOne(refresh);
        await(() -> leftRows.getAdapter().getItemCount() == 22);
        refresh.autoLoadMore();
        await(() -> "没有更多数据了".equals(footer(refresh)));
        assertEquals(22, leftRows.getAdapter().getItemCount());

        click(home, R.id.tv_store_num);
        TodayActivity right = open(TodayActivity.class, awaitStarted(TodayActivity.class));
        assertEquals("今日上客", text(right, R.id.toolbar_text));
        RecyclerView rightRows = right.findViewById(R.id.rv_order_list);
        // Waiting on getChildCount as well ensures the single row view is laid out before it is
        // read.
        await(() -> rightRows.getAdapter().getItemCount() == 1 && rightRows.getChildCount() == 1);
        View row = rightRows.getChildAt(0);
        assertEquals("客      户：孙先生", ((TextView) row.findViewById(R.id.tv_customer_name)).getText().toString());
        assertEquals("已上客", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void serviceStaffSeeBookingsAndAnEmptyArrivalList() {
        logInAs("service", "654321");
        HomeActivity home = open(HomeActivity.class, new Intent());
        // A service account gets a bookings label on the left counter and 0 on the right. trim
        // drops any surrounding whitespace in these labels.
        await(() -> text(home, R.id.tv_order_num).trim().equals("1\n今日预约"));
        assertEquals("0\n今日上客", text(home, R.id.tv_store_num).trim());
        // Tile 2 is refused with a toast and starts nothing.
        tile(home, 2);
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        click(home, R.id.tv_store_num);
        TodayActivity today = open(TodayActivity.class, awaitStarted(TodayActivity.class));
        assertEquals("今日上客", text(today, R.id.toolbar_text));
        RecyclerView rows = today.findViewById(R.id.rv_order_list);
        // With no orders, the list shows one error row that holds tv_error.
        await(() -> rows.findViewById(R.id.tv_error) != null);
        assertEquals("太低调了，一个订单都没有~", ((TextView) rows.findViewById(R.id.tv_error)).getText().toString());
    }

    @Test
    public void sessionExpiredOnTheServerLeadsToLoginWithTheUserDeleted() throws Exception {
        logIn();
        // Logging out on the server makes the local session stale. Opening home must then lead to
        // LoginActivity and clear the stored user.
        api("app/logout.api", "{}");
        open(HomeActivity.class, new Intent());
        awaitStarted(LoginActivity.class);
        assertNull(storedUser());
    }

    /** The second back press ends the process with System.exit: stopped here, its status returned. */
    private static String backAgainCatchingExit(HomeActivity home) {
        // Kept so that the finally block restores it whichever way the press ends.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Lets every other permission check pass, so only exit is blocked.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turns System.exit into an exception carrying the status, so exit 0 gives the
                // message "exit 0".
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only if the press returned without exiting.
            fail("no exit");
            return null;
        } catch (SecurityException e) {
            return e.getMessage();
        } finally {
            System.setSecurityManager(before);
        }
    }

    private static void tile(HomeActivity home, int position) {
        RecyclerView grid = home.findViewById(R.id.rv_home_grid);
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, so the
        // position must be on screen. Idling the looper runs whatever the click posted.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
