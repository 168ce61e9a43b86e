// Stand-in for Realm Java's io.realm.RealmQuery: a query over one stored class.
package io.realm;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public E findFirst() {
        return realm.findFirst(clazz);
    }
}
