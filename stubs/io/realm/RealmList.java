// Stand-in for Realm's RealmList (in-memory Realm under stubs/io/realm): a list field of a model.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E> {

    public RealmList() {
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(null, null, this);
    }
}
