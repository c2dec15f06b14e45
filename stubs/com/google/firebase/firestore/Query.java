// Stand-in for Firestore's Query (not served here): orderBy, limit and startAfter over one collection of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String path;
    private final List<String> fields;
    private final List<Direction> directions;
    private final long limit;
    private final Object[] cursor;

    Query(FirebaseFirestore firestore, String path) {
        this(firestore, path, new ArrayList<>(), new ArrayList<>(), Long.MAX_VALUE, null);
    }

    private Query(FirebaseFirestore firestore, String path, List<String> fields, List<Direction> directions, long limit, Object[] cursor) {
        this.firestore = firestore;
        this.path = path;
        this.fields = fields;
        this.directions = directions;
        this.limit = limit;
        this.cursor = cursor;
    }

    public Query orderBy(String field, Direction direction) {
        List<String> f = new ArrayList<>(fields);
        List<Direction> d = new ArrayList<>(directions);
        f.add(field);
        d.add(direction);
        return new Query(firestore, path, f, d, limit, cursor);
    }

    /**
     * No positive check here; the real Query throws IllegalArgumentException for a limit that is
     * not positive.
     */
    public Query limit(long limit) { return new Query(firestore, path, fields, directions, limit, cursor); }

    public Query startAfter(DocumentSnapshot snapshot) {
        return new Query(firestore, path, fields, directions, limit, key(snapshot));
    }

    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.run(() -> {
            List<DocumentSnapshot> docs = new ArrayList<>();
            String prefix = path + "/";
            for (Map.Entry<String, Map<String, Object>> e : FirebaseFirestore.STORE.entrySet()) {
                String id = e.getKey().startsWith(prefix) ? e.getKey().substring(prefix.length()) : null;
                if (id != null && id.indexOf('/') < 0 && e.getValue().keySet().containsAll(fields)) {
                    docs.add(new DocumentSnapshot(id, e.getValue()));
                }
            }
            docs.sort((a, b) -> compare(key(a), key(b)));
            if (cursor != null) docs.removeIf(doc -> compare(key(doc), cursor) <= 0);
            return new QuerySnapshot(new ArrayList<>(docs.subList(0, (int) Math.min(limit, docs.size()))));
        });
    }

    private Object[] key(DocumentSnapshot doc) {
        Object[] key = new Object[fields.size() + 1];
        for (int i = 0; i < fields.size(); i++) key[i] = doc.get(fields.get(i));
        key[fields.size()] = doc.getId();
        return key;
    }

    private int compare(Object[] a, Object[] b) {
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            Direction dir = directions.isEmpty() ? Direction.ASCENDING : directions.get(Math.min(i, directions.size() - 1));
            int c = compareValues(a[i], b[i]);
            if (c != 0) return dir == Direction.DESCENDING ? -c : c;
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        // Values of different types are ordered by class name here, not by the real Firestore
        // order of types.
        if (a.getClass() != b.getClass()) return a.getClass().getName().compareTo(b.getClass().getName());
        return ((Comparable<Object>) a).compareTo(b);
    }
}
