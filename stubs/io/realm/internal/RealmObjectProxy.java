// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy: the interface of managed proxies.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
