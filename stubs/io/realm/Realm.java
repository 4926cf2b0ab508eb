// Stand-in for Realm (its native library runs on Android devices only): an in-memory object store
// with Realm's names. Stored objects are the model instances themselves; copies go in and out by
// reflection over the models' fields, and @PrimaryKey fields decide what copyToRealmOrUpdate updates.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    static Context context;
    private static RealmConfiguration defaultConfiguration;

    private final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    public static void init(Context context) {
        Realm.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * Each call builds a new instance over the shared store that any thread can use, whereas Realm
     * hands back a cached instance per thread and throws when one is used from another thread.
     */
    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) and setDefaultConfiguration first");
        }
        return new Realm(Store.at(defaultConfiguration.path));
    }

    /** Takes the store's write lock: one writer at a time, as in Realm. */
    public void beginTransaction() {
        // The lock is reentrant, so a second beginTransaction on the same thread passes, whereas
        // Realm throws IllegalStateException when a write transaction is already open.
        store.writeLock.lock();
    }

    /** Releases the write lock and brings the live results up to date. */
    public void commitTransaction() {
        store.writeLock.unlock();
        store.changed();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz, null);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        // This method and the other writes below neither take the lock nor check for an open
        // transaction, whereas Realm throws IllegalStateException for writes made outside one.
        store.delete(store.rows(clazz));
    }

    /**
     * An object whose primary key is already stored is added again as a second row here, whereas
     * Realm throws RealmPrimaryKeyConstraintException.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        return store.copyIn(object, false, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return store.copyIn(object, true, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        final Map<Object, Object> done = new IdentityHashMap<>();
        final List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(store.copyIn(object, true, done));
        }
        return stored;
    }

    /**
     * Objects not held in any store are copied too, whereas Realm accepts only valid managed
     * objects and throws IllegalArgumentException for others.
     */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        final Map<Object, Object> done = new IdentityHashMap<>();
        final List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(Store.copyOut(object, done));
        }
        return copies;
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        return store.add(Store.newInstance(clazz));
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        final E object = Store.newInstance(clazz);
        Store.set(Store.primaryKey(clazz), object, primaryKeyValue);
        return store.add(object);
    }

    /** The store outlives its instances, so there is nothing to release. */
    public void close() {
    }

    /** The objects of one configuration, kept for the life of the process. */
    static final class Store {
        private static final Map<String, Store> STORES = new HashMap<>();
        private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

        final ReentrantLock writeLock = new ReentrantLock();
        private final Map<Class<?>, List<Object>> tables = new HashMap<>();
        private final List<WeakReference<RealmResults<?>>> liveResults = new ArrayList<>();

        static synchronized Store at(String path) {
            Store store = STORES.get(path);
            if (store == null) {
                store = new Store();
                STORES.put(path, store);
            }
            return store;
        }

        static Store of(RealmObject object) {
            if (object.realmStore == null) {
                throw new IllegalStateException("This object is not stored in Realm");
            }
            return object.realmStore;
        }

        synchronized List<Object> rows(Class<?> clazz) {
            final List<Object> rows = tables.get(clazz);
            return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
        }

        synchronized <E> E add(E object) {
            List<Object> rows = tables.get(object.getClass());
            if (rows == null) {
                rows = new ArrayList<>();
                tables.put(object.getClass(), rows);
            }
            rows.add(object);
            ((RealmObject) object).realmStore = this;
            emptyLists(object);
            return object;
        }

        /** A stored object's lists are never null in Realm: one absent or set to null reads as empty. */
        static void emptyLists(Object object) {
            for (Field field : fields(object.getClass())) {
                if (field.getType() == RealmList.class && get(field, object) == null) {
                    set(field, object, new RealmList<>());
                }
            }
        }

        synchronized void register(RealmResults<?> results) {
            liveResults.add(new WeakReference<RealmResults<?>>(results));
        }

        void changed() {
            final List<RealmResults<?>> live = new ArrayList<>();
            synchronized (this) {
                for (List<Object> rows : tables.values()) {
                    for (Object row : rows) {
                        emptyLists(row);
                    }
                }
                for (int i = liveResults.size() - 1; i >= 0; i--) {
                    final RealmResults<?> results = liveResults.get(i).get();
                    if (results == null) {
                        liveResults.remove(i);
                    } else {
                        live.add(results);
                    }
                }
            }
            for (RealmResults<?> results : live) {
                results.storeChanged();
            }
        }

        /** Copies an object graph in; objects with a stored primary key are updated when asked. */
        @SuppressWarnings("unchecked")
        synchronized <E> E copyIn(E object, boolean update, Map<Object, Object> done) {
            if (!(object instanceof RealmObject) || ((RealmObject) object).realmStore == this) {
                return object;
            }
            if (done.containsKey(object)) {
                return (E) done.get(object);
            }
            final Field primaryKey = primaryKey(object.getClass());
            Object target = null;
            if (update && primaryKey != null) {
                final Object key = get(primaryKey, object);
                for (Object row : rows(object.getClass())) {
                    if (key != null && key.equals(get(primaryKey, row))) {
                        target = row;
                    }
                }
            }
            if (target == null) {
                target = add(newInstance(object.getClass()));
            }
            done.put(object, target);
            for (Field field : fields(object.getClass())) {
                Object value = get(field, object);
                if (value instanceof RealmList) {
                    final RealmList<Object> list = new RealmList<>();
                    for (Object element : (RealmList<?>) value) {
                        list.add(copyIn(element, update, done));
                    }
                    value = list;
                } else {
                    value = copyIn(value, update, done);
                }
                set(field, target, value);
            }
            return (E) target;
        }

        @SuppressWarnings("unchecked")
        static <E> E copyOut(E object, Map<Object, Object> done) {
            if (!(object instanceof RealmObject)) {
                return object;
            }
            if (done.containsKey(object)) {
                return (E) done.get(object);
            }
            final Object copy = newInstance(object.getClass());
            done.put(object, copy);
            for (Field field : fields(object.getClass())) {
                Object value = get(field, object);
                if (value instanceof RealmList) {
                    final RealmList<Object> list = new RealmList<>();
                    for (Object element : (RealmList<?>) value) {
                        list.add(copyOut(element, done));
                    }
                    value = list;
                } else {
                    value = copyOut(value, done);
                }
                set(field, copy, value);
            }
            return (E) copy;
        }

        /** Removes the objects, then clears every link to them and drops them from every list. */
        void delete(Collection<?> objects) {
            synchronized (this) {
                final Set<Object> removed = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
                for (Object object : objects) {
                    final List<Object> rows = tables.get(object.getClass());
                    if (rows != null) {
                        for (int i = rows.size() - 1; i >= 0; i--) {
                            if (rows.get(i) == object) {
                                rows.remove(i);
                                removed.add(object);
                                ((RealmObject) object).realmStore = null;
                            }
                        }
                    }
                }
                for (List<Object> rows : tables.values()) {
                    for (Object row : rows) {
                        for (Field field : fields(row.getClass())) {
                            final Object value = get(field, row);
                            if (value instanceof RealmList) {
                                final RealmList<?> list = (RealmList<?>) value;
                                for (int i = list.size() - 1; i >= 0; i--) {
                                    if (removed.contains(list.get(i))) {
                                        list.remove(i);
                                    }
                                }
                            } else if (value != null && removed.contains(value)) {
                                set(field, row, null);
                            }
                        }
                    }
                }
            }
        }

        static synchronized List<Field> fields(Class<?> clazz) {
            List<Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                            field.setAccessible(true);
                            fields.add(field);
                        }
                    }
                }
                FIELDS.put(clazz, fields);
            }
            return fields;
        }

        /** The field of that Java name, as Realm's queries name fields. */
        static Field field(Class<?> clazz, String name) {
            for (Field field : fields(clazz)) {
                if (field.getName().equals(name)) {
                    return field;
                }
            }
            throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
        }

        static Field primaryKey(Class<?> clazz) {
            for (Field field : fields(clazz)) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
            return null;
        }

        static <E> E newInstance(Class<E> clazz) {
            try {
                final java.lang.reflect.Constructor<E> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(clazz + " needs a no-argument constructor", e);
            }
        }

        static Object get(Field field, Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        static void set(Field field, Object object, Object value) {
            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
