// Stand-in for Realm's Sort (in-memory Realm under stubs/io/realm).
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
