// Stand-in for Realm Java's io.realm.RealmModel: marks a class Realm may store.
package io.realm;

public interface RealmModel {
}
