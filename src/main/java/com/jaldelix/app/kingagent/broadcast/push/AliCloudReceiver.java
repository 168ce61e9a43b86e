/*
 * Handles callbacks from the Alibaba Cloud push SDK. Pass-through messages are turned into local
 * system notifications, each posted under the next value of a static counter, while
 * notification-received events are only logged. When a notification is opened, its extra
 * parameters are parsed from JSON into a PushBean. Only CODE_114 leads anywhere: it starts
 * StoreDetailActivity with the bean's additional value as the store id. The remaining overrides
 * hand straight back to the SDK base class.
 */
package com.jaldelix.app.kingagent.broadcast.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.google.gson.Gson;
import com.jaldelix.app.kingagent.R;
import com.jaldelix.app.kingagent.bean.PushBean;
import com.jaldelix.app.kingagent.constant.ServiceCodeConstant;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.view.activity.StoreDetailActivity;
import com.orhanobut.logger.Logger;

import java.util.Map;

/**
 * 阿里云推送接收处理
 */
public class AliCloudReceiver extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    public static final String REC_TAG = "AliCloudReceiver";
    /**
     * Shared by every receiver instance in the process and back to 0 whenever the process
     * restarts. It serves as both the notification id and the pending-intent request code, so each
     * posted message gets its own slot instead of replacing the previous one.
     */
    public static int notifyId = 0;

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Only logs; unlike onMessage, no notification is built for this callback.
        Logger.e("MPS:MessageReceiver", "aliPush收到通知");
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Logger.e("MPS:MessageReceiver", "aliPush收到消息");

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The second argument is the notification channel id "1"; the title and text below come
        // straight from the push message.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "1");
        // Vibration pattern: wait 0 ms, vibrate 300 ms, pause 500 ms, vibrate 700 ms. Tapping
        // launches the app's launcher activity; each notification has its own one-shot pending
        // intent, with its id as request code.
        mBuilder.setContentTitle(cPushMessage.getTitle())  // 不加上setSmallIcon() 不显示notification
                .setContentText(cPushMessage.getContent())
                .setContentIntent(PendingIntent.getActivity(context, notifyId, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_ONE_SHOT))
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setVibrate(new long[]{0, 300, 500, 700})
                .setSmallIcon(R.mipmap.app_logo);
        // Posting before the increment keeps this notification's id equal to its pending intent's
        // request code. The increment then gives the next message a fresh id; after
        // Integer.MAX_VALUE messages in one process, the int wraps to negative values.
        mNotificationManager.notify(notifyId, mBuilder.build());
        notifyId++;
    }

    // 打开通知
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        // extraMap arrives as a JSON string; if it is null or empty, parsing is skipped and
        // opening the notification starts nothing.
        if (!CommonUtils.isNullOrEmpty(extraMap)) {  //附加参数不为空
            Gson gson = new Gson();
            PushBean bean = gson.fromJson(extraMap, PushBean.class);
            if (bean != null) {
                // Every listed code except CODE_114 is a no-op, and any unlisted code also does
                // nothing, via default.
                switch (bean.getParam()) {
                    case ServiceCodeConstant.CODE_100:
                        break;
                    case ServiceCodeConstant.CODE_102:
                        break;
                    case ServiceCodeConstant.CODE_103:
                        break;
                    case ServiceCodeConstant.CODE_104:
                        break;
                    case ServiceCodeConstant.CODE_105:
                        break;
                    case ServiceCodeConstant.CODE_106:
                        break;
                    case ServiceCodeConstant.CODE_107:
                        break;
                    case ServiceCodeConstant.CODE_108:
                        break;
                    case ServiceCodeConstant.CODE_109:
                        break;
                    case ServiceCodeConstant.CODE_110:
                        break;
                    case ServiceCodeConstant.CODE_111:
                        break;
                    case ServiceCodeConstant.CODE_112:
                        break;
                    case ServiceCodeConstant.CODE_113:
                        break;
                    case ServiceCodeConstant.CODE_114:
                        // A new-task flag is required because the start comes from a receiver
                        // context, not an activity; the store id travels in the "storeId" extra.
                        Intent intent_detail = new Intent(context, StoreDetailActivity.class);
                        intent_detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent_detail.putExtra("storeId", bean.getAdditional());
                        context.startActivity(intent_detail);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        super.onNotificationClickedWithNoAction(context, title, summary, extraMap);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        super.onNotificationReceivedInApp(context, title, summary, extraMap, openType, openActivity, openUrl);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        super.onNotificationRemoved(context, messageId);
    }
}
