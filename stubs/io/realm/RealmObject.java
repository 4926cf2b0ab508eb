// Stand-in for Realm's RealmObject, the base class of the stored models (in-memory Realm under stubs/io/realm).
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** The store holding this object, or null while it is a plain instance. */
    transient Realm.Store realmStore;

    /**
     * Removes this stored object, drops it from the lists that hold it and clears the links to it.
     */
    public final void deleteFromRealm() {
        Realm.Store.of(this).delete(java.util.Collections.<Object>singletonList(this));
    }
}
