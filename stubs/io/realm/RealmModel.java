// Stand-in for Realm's RealmModel (Realm's native library runs on Android devices only): the marker of stored classes.
package io.realm;

public interface RealmModel {
}
