// Stand-in for Realm's RealmQuery (in-memory Realm under stubs/io/realm): conditions on field paths
// such as "prediction.joker", joined by and, or(), not() and groups; a path through a list matches
// when any element does.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;

public class RealmQuery<E> {

    private interface Condition {
        boolean test(Object row);
    }

    /** The conditions of one group: an or of and-terms. */
    private static final class Group {
        final List<Condition> terms = new ArrayList<>();
        Condition term = null;
        boolean negated;
    }

    private final Realm.Store store;
    private final Class<?> clazz;
    private final List<E> list;
    private final Deque<Group> groups = new ArrayDeque<>();
    private boolean negateNext;

    RealmQuery(Realm.Store store, Class<?> clazz, List<E> list) {
        this.store = store;
        this.clazz = clazz;
        this.list = list;
        groups.push(new Group());
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return add(field, value, true);
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return add(field, value, true);
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return add(field, value, true);
    }

    public RealmQuery<E> notEqualTo(String field, Integer value) {
        return add(field, value, false);
    }

    /** An empty set of values matches nothing. */
    public RealmQuery<E> in(final String field, final Integer[] values) {
        // For an empty values array Realm throws IllegalArgumentException instead of matching
        // nothing.
        return add(new Condition() {
            @Override
            public boolean test(Object row) {
                for (Object value : values(row, field)) {
                    for (Integer wanted : values) {
                        if (same(value, wanted)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    public RealmQuery<E> isNull(String field) {
        return add(field, null, true);
    }

    public RealmQuery<E> isNotNull(String field) {
        return add(field, null, false);
    }

    public RealmQuery<E> beginGroup() {
        final Group group = new Group();
        group.negated = negateNext;
        negateNext = false;
        groups.push(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        return add(condition(groups.pop()));
    }

    public RealmQuery<E> or() {
        final Group group = groups.peek();
        group.terms.add(group.term);
        group.term = null;
        return this;
    }

    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    public long count() {
        return rows().size();
    }

    public Number max(String field) {
        Number max = null;
        for (E row : rows()) {
            for (Object value : values(row, field)) {
                if (value instanceof Number && (max == null || ((Number) value).doubleValue() > max.doubleValue())) {
                    max = (Number) value;
                }
            }
        }
        if (max instanceof Integer || max instanceof Short || max instanceof Byte) {
            return max.longValue();
        }
        return max;
    }

    public E findFirst() {
        final List<E> rows = rows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(store, this, null);
    }

    public RealmResults<E> findAllSorted(String field) {
        return findAllSorted(field, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String field, Sort order) {
        return new RealmResults<>(store, this, comparator(field, order));
    }

    public RealmResults<E> findAllSorted(String field1, Sort order1, String field2, Sort order2) {
        final Comparator<E> first = comparator(field1, order1);
        final Comparator<E> second = comparator(field2, order2);
        return new RealmResults<>(store, this, new Comparator<E>() {
            @Override
            public int compare(E a, E b) {
                final int result = first.compare(a, b);
                return result != 0 ? result : second.compare(a, b);
            }
        });
    }

    /** The objects that match now, in stored order. */
    @SuppressWarnings("unchecked")
    List<E> rows() {
        final List<E> source = list != null ? new ArrayList<>(list) : (List<E>) store.rows(clazz);
        Group root = groups.getLast();
        final Condition condition = condition(root);
        final List<E> rows = new ArrayList<>();
        for (E row : source) {
            if (condition.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Field names and value types are checked only when a row is tested, so a wrong name throws
     * from findAll or count but never on an empty table, and a value of the wrong type just fails
     * to match. Realm checks both when the condition is added and throws there.
     */
    private RealmQuery<E> add(final String field, final Object wanted, final boolean equal) {
        return add(new Condition() {
            @Override
            public boolean test(Object row) {
                for (Object value : values(row, field)) {
                    if (same(value, wanted) == equal) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private RealmQuery<E> add(final Condition condition) {
        final boolean negate = negateNext;
        negateNext = false;
        final Group group = groups.peek();
        final Condition previous = group.term;
        group.term = new Condition() {
            @Override
            public boolean test(Object row) {
                return (previous == null || previous.test(row)) && condition.test(row) != negate;
            }
        };
        return this;
    }

    private static Condition condition(final Group group) {
        final List<Condition> terms = new ArrayList<>(group.terms);
        terms.add(group.term);
        return new Condition() {
            @Override
            public boolean test(Object row) {
                for (Condition term : terms) {
                    if (term == null || term.test(row)) {
                        return !group.negated;
                    }
                }
                return group.negated;
            }
        };
    }

    private Comparator<E> comparator(final String field, final Sort order) {
        return new Comparator<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(E a, E b) {
                final Comparable<Object> x = (Comparable<Object>) values(a, field).get(0);
                final Comparable<Object> y = (Comparable<Object>) values(b, field).get(0);
                final int result = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                return order == Sort.DESCENDING ? -result : result;
            }
        };
    }

    /** The values a field path reaches from one object: one, or one per element of a list on the way. */
    private static List<Object> values(Object row, String path) {
        List<Object> values = new ArrayList<>(Arrays.asList(row));
        for (String name : path.split("\\.")) {
            final List<Object> next = new ArrayList<>();
            for (Object value : values) {
                if (value == null) {
                    next.add(null);
                } else if (value instanceof RealmList) {
                    for (Object element : (RealmList<?>) value) {
                        next.add(Realm.Store.get(Realm.Store.field(element.getClass(), name), element));
                    }
                } else {
                    next.add(Realm.Store.get(Realm.Store.field(value.getClass(), name), value));
                }
            }
            values = next;
        }
        return values;
    }

    private static boolean same(Object value, Object wanted) {
        if (value instanceof Number && wanted instanceof Number) {
            return ((Number) value).doubleValue() == ((Number) wanted).doubleValue();
        }
        return value == null ? wanted == null : value.equals(wanted);
    }
}
