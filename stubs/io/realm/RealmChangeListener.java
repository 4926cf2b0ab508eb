// Stand-in for Realm's RealmChangeListener (in-memory Realm under stubs/io/realm).
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
