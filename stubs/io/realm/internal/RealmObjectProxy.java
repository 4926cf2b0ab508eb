// Stand-in for Realm's generated-proxy interface (in-memory Realm under stubs/io/realm). This
// stand-in stores the models themselves, so no object implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
