/*
 * Shows a long fixed-text toast when run, using the application context from Realm's
 * SyncObjectServerFacade; post it to a Looper thread such as the main thread.
 */
package com.jaldelix.app.kingagent.broadcast.push;

import android.widget.Toast;

import io.realm.internal.SyncObjectServerFacade;

class ToastRunnable implements Runnable {
    final AliCloudReceiver receiver;

    ToastRunnable(AliCloudReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        Toast.makeText(SyncObjectServerFacade.getApplicationContext(), "消息推送到达", Toast.LENGTH_LONG).show();
    }
}
