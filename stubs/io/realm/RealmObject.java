// Stand-in for Realm Java's io.realm.RealmObject: base class of storable objects.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
