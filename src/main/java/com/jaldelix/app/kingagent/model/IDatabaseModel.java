/*
 * Wraps Realm storage: insert, query one object per class, copy objects out, delete by class or
 * all, and close.
 */
package com.jaldelix.app.kingagent.model;

import io.realm.RealmModel;
import io.realm.RealmObject;

public interface IDatabaseModel {

    void insert(RealmModel object);

    void insert(RealmObject object);

    <T extends RealmModel> T query(Class<T> clazz);

    <T extends RealmModel> T copyFromRealm(T realmObject);

    void delete(Class clazz);

    void deleteAll();

    void close();
}
