// Stand-in for Realm Java's io.realm.internal.SyncObjectServerFacade: gives the context Realm.init got.
package io.realm.internal;

import android.content.Context;

import io.realm.Realm;

public class SyncObjectServerFacade {
    public static Context getApplicationContext() {
        return Realm.getApplicationContext();
    }
}
