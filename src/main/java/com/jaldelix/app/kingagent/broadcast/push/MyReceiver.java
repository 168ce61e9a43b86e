/*
 * Broadcast receiver for JPush intents that dispatches on the action string. Registration events
 * log the new id. Message-received and notification-opened events read the
 * "cn.jpush.android.EXTRA" JSON into a PushBean and switch on its param. Only an opened
 * notification with CODE_114 acts, opening StoreDetailActivity for the store id in the bean's
 * additional field. Notification-received, rich-push and connection events are only logged, and
 * all handling sits in one try block so any exception is logged instead of escaping onReceive.
 */
package com.jaldelix.app.kingagent.broadcast.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.jaldelix.app.kingagent.bean.PushBean;
import com.jaldelix.app.kingagent.constant.ServiceCodeConstant;
import com.jaldelix.app.kingagent.utils.CommonUtils;
import com.jaldelix.app.kingagent.view.activity.StoreDetailActivity;
import com.orhanobut.logger.Logger;

public class MyReceiver extends BroadcastReceiver {

    private static final String TAG = "JIGUANG";

    @Override
    public void onReceive(Context context, Intent intent) {
        // intent.getExtras() returns null when the intent carries no extras; the bundle reads
        // below then throw NullPointerException, which the catch logs, so that event is dropped.
        try {
            Bundle bundle = intent.getExtras();
            // With the constant on the left, a null action matches no branch instead of throwing.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                // The registration id is only written to the log; nothing here stores it.
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.e("ACTION_REGISTRATION_ID" + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.e("ACTION_MESSAGE_RECEIVED");
                bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                bundle.getString("cn.jpush.android.ALERT");
                // JSON string set by the sender; if it is null or empty, there is no code to act
                // on and the switch is skipped.
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                if (!CommonUtils.isNullOrEmpty(extras)) {  //附加参数不为空
                    Gson gson = new Gson();
                    // Malformed JSON makes Gson throw, and that exception is handled by the outer
                    // catch.
                    PushBean bean = gson.fromJson(extras, PushBean.class);
                    if (bean != null) {
                        // In the message-received path every case, CODE_114 included, is empty, so
                        // a custom message opens no screen.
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

                                break;
                            default:
                                break;
                        }
                    }
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.e("ACTION_NOTIFICATION_RECEIVED");
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.e("ACTION_NOTIFICATION_OPENED");
                bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                bundle.getString("cn.jpush.android.ALERT");
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                if (!CommonUtils.isNullOrEmpty(extras)) {  //附加参数不为空
                    Gson gson = new Gson();
                    PushBean bean = gson.fromJson(extras, PushBean.class);
                    if (bean != null) {
                        // Same parsing as the message path, but here CODE_114 opens the store
                        // detail screen.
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
                                Intent intent_detail = new Intent(context, StoreDetailActivity.class);
                                // started from a receiver context, so a new task is required
                                intent_detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The value is whatever PushBean.getAdditional returns, passed
                                // under the key "storeId"; that key must match the one the
                                // activity reads.
                                intent_detail.putExtra("storeId", bean.getAdditional());
                                context.startActivity(intent_detail);
                                break;
                            default:
                                break;
                        }
                    }
                }


            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.e("ACTION_RICHPUSH_CALLBACK");
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.e("ACTION_CONNECTION_CHANGE.");
            }
        } catch (Exception e) {
            // Catching Exception covers null bundles and JSON errors alike; both are logged with
            // the exception, and the broadcast is otherwise ignored.
            Logger.e("推送异常", e);
        }
    }

}
