/*
 * Application subclass whose onCreate does process-wide setup before any activity or service
 * starts.
 */
package com.jaldelix.app.kingagent;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import io.realm.Realm;

/**
 * Sets up Realm and the notification channel "1" that push notifications are posted to.
 */
public class KingAgentApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any Realm call in the app, which is why it is the first step after
        // super.onCreate.
        Realm.init(this);
        // NotificationChannel exists only from API 26, so older versions skip it. Re-creating id
        // "1" on later starts keeps any importance the user changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("1", "消息推送", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
    }
}
