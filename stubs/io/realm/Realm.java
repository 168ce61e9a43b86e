// Stand-in for Realm Java's io.realm.Realm: the default database, kept in memory for the life of the process.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    // Stored objects per class, by primary key value, in insertion order.
    private static final Map<Class<?>, Map<Object, RealmModel>> STORE = new HashMap<>();
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();
    private static Context applicationContext;

    private boolean closed;
    private boolean inTransaction;
    // The stored objects as they were when the transaction began, for cancelTransaction.
    private Map<Class<?>, Map<Object, RealmModel>> before;

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Each call gives a new instance in this stub and nothing is checked per thread, unlike Realm,
     * which hands out one cached, reference-counted instance per thread and throws when an
     * instance is used on another thread.
     */
    public static Realm getDefaultInstance() {
        if (getApplicationContext() == null)
            throw new IllegalStateException("Call Realm.init(Context) before using Realm");
        return new Realm();
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction");
        WRITE_LOCK.lock();
        inTransaction = true;
        synchronized (STORE) {
            before = new HashMap<>();
            for (Map.Entry<Class<?>, Map<Object, RealmModel>> table : STORE.entrySet())
                before.put(table.getKey(), new LinkedHashMap<>(table.getValue()));
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        WRITE_LOCK.unlock();
    }

    /** Ends the transaction and drops every change made in it. */
    public void cancelTransaction() {
        checkInTransaction();
        synchronized (STORE) {
            STORE.clear();
            STORE.putAll(before);
        }
        inTransaction = false;
        WRITE_LOCK.unlock();
    }

    /**
     * This stub returns a detached shallow copy of the object, unlike Realm, which returns a
     * managed object and also copies the Realm objects it references.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm");
        Field key = primaryKey(object.getClass());
        if (key == null)
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass().getName());
        E stored = copy(object);
        try {
            Object id = key.get(stored);
            synchronized (STORE) {
                Map<Object, RealmModel> table = STORE.get(stored.getClass());
                if (table == null) STORE.put(stored.getClass(), table = new LinkedHashMap<>());
                table.put(id, stored);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return stored;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    <E extends RealmModel> E findFirst(Class<E> clazz) {
        checkOpen();
        synchronized (STORE) {
            Map<Object, RealmModel> table = STORE.get(clazz);
            // This gives the stored object itself, so changes to it reach the store even outside a
            // transaction; Realm would return a managed object here.
            return table == null || table.isEmpty() ? null : clazz.cast(table.values().iterator().next());
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        synchronized (STORE) {
            STORE.remove(clazz);
        }
    }

    public void deleteAll() {
        checkInTransaction();
        synchronized (STORE) {
            STORE.clear();
        }
    }

    /**
     * This stub copies any object, unlike Realm, which throws IllegalArgumentException for an
     * object that is not managed and valid.
     */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkOpen();
        return copy(realmObject);
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed");
    }

    private void checkInTransaction() {
        checkOpen();
        if (!inTransaction) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction");
    }

    private static Field primaryKey(Class<?> c) {
        for (; c != Object.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
        return null;
    }

    // A field-by-field copy, so the stored object and the caller's object change independently.
    @SuppressWarnings("unchecked")
    private static <E> E copy(E source) {
        try {
            Class<?> c = source.getClass();
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object target = constructor.newInstance();
            for (; c != Object.class; c = c.getSuperclass())
                for (Field f : c.getDeclaredFields())
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(target, f.get(source));
                    }
            return (E) target;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + source.getClass().getName(), e);
        }
    }
}
