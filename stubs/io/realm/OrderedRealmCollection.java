// Stand-in for Realm's OrderedRealmCollection (in-memory Realm under stubs/io/realm).
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
}
