/*
 * Drives the notice list against ProjectOrderCase's server data. Unread state is checked on
 * screen, through each row's tv_read dot, and on the server, through unread. Opening a notice
 * marks it read, and a notice linked to a store also starts StoreDetailActivity. The push test
 * sends broadcasts straight to the app and inspects the notification shown and the activities
 * started from opened-notification actions.
 */
package com.jaldelix.app.kingagent.jobs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.view.activity.NoticeActivity;
import com.jaldelix.app.kingagent.view.activity.SplashActivity;
import com.jaldelix.app.kingagent.view.activity.StoreDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notices, reading one or all, and pushes that open a store. */
public class NoticeJobsTest extends ProjectOrderCase {

    @Test
    public void noticesListOnceReadOneAndOpenItsStore() throws Exception {
        logIn();
        NoticeActivity screen = open(NoticeActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.rv_public_notice_list);
        // Waits for at least three rows, then idles the main looper so row views are bound before
        // titles and dots are read.
        await(() -> list.getAdapter().getItemCount() >= 3);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("签约审核通过", "系统通知", "五一活动"), column(list, R.id.tv_title));
        // Only the first two notices start unread, in line with a server count of 2.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE), unreadDots(list));

        // Tapping the second row hides its dot and starts nothing. The server count then drops
        // from 2 to 1.
        click(row(list, 1));
        assertEquals(View.GONE, (int) unreadDots(list).get(1));
        assertNull(nextStarted());
        await(() -> unread() == 1);

        // The first notice links to store s1, so tapping it starts the store screen, and the count
        // reaches 0.
        click(row(list, 0));
        Intent store = awaitStarted(StoreDetailActivity.class);
        assertEquals("s1", store.getStringExtra("storeId"));
        await(() -> unread() == 0);
    }

    @Test
    public void noticesReadOnAnotherPhoneLoseTheirDotOnRefresh() throws Exception {
        logIn();
        NoticeActivity screen = open(NoticeActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.rv_public_notice_list);
        await(() -> unreadDots(list).contains(View.VISIBLE));
        // Marks everything read behind the screen's back. Only the refresh makes the list drop its
        // dots.
        api("userMessage/signedFullRead", "{}");
        ((SmartRefreshLayout) screen.findViewById(R.id.srl_refresh)).autoRefresh();
        await(() -> !unreadDots(list).contains(View.VISIBLE));
    }

    @Test
    public void readAllHidesEveryUnreadDot() throws Exception {
        logIn();
        NoticeActivity screen = open(NoticeActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.rv_public_notice_list);
        await(() -> list.getAdapter().getItemCount() >= 3);
        assertEquals(2, unread());
        // Read all clears every dot and brings the server count to 0.
        click(screen.findViewById(R.id.tv_read_all));
        await(() -> !unreadDots(list).contains(View.VISIBLE));
        assertEquals(0, unread());
    }

    @Test
    public void pushesShowANoticeAndOpenTheStore() {
        Context app = RuntimeEnvironment.getApplication();
        // A message-type push with a title is shown as one notification, and tapping it opens
        // SplashActivity.
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE).putExtra(MessageReceiver.EXTRA_TYPE, MessageReceiver.TYPE_MESSAGE)
                .putExtra(MessageReceiver.EXTRA_TITLE, "签约提醒").putExtra(MessageReceiver.EXTRA_CONTENT, "西湖房产一店签约已通过"));
        ShadowLooper.idleMainLooper();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("签约提醒", shadowOf(shown.get(0)).getContentTitle().toString());
        Intent tapped = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());

        // Opened payloads carry param and additional. Param 113 starts nothing, while 114 opens
        // the store named in additional with FLAG_ACTIVITY_NEW_TASK, which Android needs when
        // starting from a non-activity context.
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED)
                .putExtra(MessageReceiver.EXTRA_EXTRA_MAP, "{\"param\":\"113\",\"additional\":\"s2\"}"));
        ShadowLooper.idleMainLooper();
        assertNull(nextStarted());
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED)
                .putExtra(MessageReceiver.EXTRA_EXTRA_MAP, "{\"param\":\"114\",\"additional\":\"s1\"}"));
        ShadowLooper.idleMainLooper();
        Intent store = nextStarted();
        assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("s1", store.getStringExtra("storeId"));
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The same payload arriving on the other push action opens store s2 the same way.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"param\":\"114\",\"additional\":\"s2\"}"));
        ShadowLooper.idleMainLooper();
        assertEquals("s2", nextStarted().getStringExtra("storeId"));
    }

    /** How many of the agent's notices the server still counts unread. */
    private int unread() {
        try {
            // Wraps api's checked IOException so that unread can be called inside await lambdas.
            return api("userMessage/signedNotReadCount", null).getAsJsonObject().get("count").getAsInt();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static List<Integer> unreadDots(RecyclerView list) {
        // Reads every adapter row's dot visibility in order; for example, two unread out of three
        // gives [VISIBLE, VISIBLE, GONE].
        Integer[] dots = new Integer[list.getAdapter().getItemCount()];
        for (int i = 0; i < dots.length; i++) {
            dots[i] = row(list, i).findViewById(R.id.tv_read).getVisibility();
        }
        return Arrays.asList(dots);
    }
}
