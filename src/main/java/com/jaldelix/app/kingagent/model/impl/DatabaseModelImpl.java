/*
 * Wraps one Realm handle for storing, reading and clearing local records, opening the default
 * Realm unless one is injected. Every read and write except copyFromRealm first runs check(), so
 * after close() the next such call reopens the default Realm. Each write runs in its own
 * transaction, committed before the method returns.
 */
package com.jaldelix.app.kingagent.model.impl;

import com.jaldelix.app.kingagent.model.IDatabaseModel;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;

public class DatabaseModelImpl implements IDatabaseModel {
    private Realm mRealm;

    public DatabaseModelImpl() {
        mRealm = getInstance();
    }

    /**
     * The given Realm is used until it is closed; after that, check() swaps in the default Realm,
     * not one with the injected configuration.
     */
    public DatabaseModelImpl(Realm realm) {
        this.mRealm = realm;
    }

    public Realm getInstance() {
        return Realm.getDefaultInstance();
    }

    @Override
    public void insert(RealmObject object) {
        check();
        mRealm.beginTransaction();
        try {
            // Realm requires the model class to have a primary key here; a stored row with the
            // same key is overwritten instead of duplicated.
            mRealm.copyToRealmOrUpdate(object);
        } catch (RuntimeException e) {
            // A failed copy ends its transaction, so later writes can still begin.
            mRealm.cancelTransaction();
            throw e;
        }
        mRealm.commitTransaction();
    }

    @Override
    public void insert(RealmModel object) {
        check();
        mRealm.beginTransaction();
        try {
            mRealm.copyToRealmOrUpdate(object);
        } catch (RuntimeException e) {
            // A failed copy ends its transaction, so later writes can still begin.
            mRealm.cancelTransaction();
            throw e;
        }
        mRealm.commitTransaction();
    }

    @Override
    public <E extends RealmModel> E query(Class<E> clz) {
        check();
        // Null when no object of the class is stored; the result is managed and readable only
        // while this Realm stays open.
        return mRealm.where(clz).findFirst();
    }

    @Override
    public void deleteAll() {
        check();
        mRealm.beginTransaction();
        mRealm.deleteAll();
        mRealm.commitTransaction();
    }

    @Override
    public void delete(Class tClass) {
        check();
        mRealm.beginTransaction();
        mRealm.delete(tClass);
        mRealm.commitTransaction();
    }

    @Override
    public void close() {
        if (mRealm != null && !mRealm.isClosed()) mRealm.close();
    }

    @Override
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        // The detached copy can still be read after close().
        return mRealm.copyFromRealm(realmObject);
    }

    // Reopens the default Realm when it is missing or was closed.
    private void check() {
        if (mRealm == null || mRealm.isClosed())
            mRealm = getInstance();
    }
}
