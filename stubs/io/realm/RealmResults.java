// Stand-in for Realm's RealmResults (in-memory Realm under stubs/io/realm): the objects a query
// found, brought up to date after each commit (on the owning thread's looper when it has one,
// where the change listeners are called too).
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final Realm.Store store;
    private final RealmQuery<E> query;
    private final Comparator<E> order;
    private final Handler handler;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private volatile List<E> rows;

    RealmResults(Realm.Store store, RealmQuery<E> query, Comparator<E> order) {
        this.store = store;
        this.query = query;
        this.order = order;
        this.handler = Looper.myLooper() != null ? new Handler(Looper.myLooper()) : null;
        refresh();
        if (store != null) {
            store.register(this);
        }
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public E first() {
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(0);
    }

    /**
     * No write transaction is needed here, whereas Realm throws IllegalStateException outside one.
     */
    public boolean deleteAllFromRealm() {
        final List<E> deleted = rows;
        rows = Collections.emptyList();
        if (!deleted.isEmpty()) {
            Realm.Store.of((RealmObject) deleted.get(0)).delete(deleted);
        }
        return !deleted.isEmpty();
    }

    /**
     * Listeners are accepted on any thread here, and on a thread without a looper they run at once
     * on the committing thread, whereas Realm throws IllegalStateException when one is added on a
     * thread without a looper.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    void storeChanged() {
        final Runnable update = new Runnable() {
            @Override
            public void run() {
                refresh();
                for (RealmChangeListener<RealmResults<E>> listener : listeners) {
                    listener.onChange(RealmResults.this);
                }
            }
        };
        if (handler == null) {
            update.run();
        } else {
            handler.post(update);
        }
    }

    private void refresh() {
        final List<E> found = query.rows();
        if (order != null) {
            Collections.sort(found, order);
        }
        rows = found;
    }
}
