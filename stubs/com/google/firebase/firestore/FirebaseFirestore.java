// Stand-in for Firebase Firestore (not served here): keeps documents in memory, keyed by path "coll/doc/coll/doc".
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

public class FirebaseFirestore {
    /**
     * STORE, failWith and reset are not in the real API; every document lives in this one
     * in-process map until reset clears it.
     */
    public static final Map<String, Map<String, Object>> STORE = new TreeMap<>();
    public static volatile Exception failWith;
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() { return INSTANCE; }

    public static void reset() {
        synchronized (STORE) { STORE.clear(); }
        failWith = null;
    }

    public CollectionReference collection(String collectionPath) { return new CollectionReference(this, collectionPath); }

    public WriteBatch batch() { return new WriteBatch(); }

    public Task<Void> runBatch(WriteBatch.Function function) {
        WriteBatch batch = batch();
        function.apply(batch);
        return batch.commit();
    }

    static <T> Task<T> run(Callable<T> work) {
        Exception failure = failWith;
        // While failWith is set, every read and write here fails at once with it; otherwise each
        // task is already complete on return, unlike the real SDK.
        if (failure != null) return Tasks.forException(failure);
        try {
            synchronized (STORE) { return Tasks.forResult(work.call()); }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(Object data) { return (Map<String, Object>) encode(data); }

    private static Object encode(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Long || v instanceof Double
                || v instanceof Timestamp) return v;
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Number) v).doubleValue();
        if (v instanceof Date) return new Timestamp((Date) v);
        if (v instanceof Enum) return ((Enum<?>) v).name();
        if (v instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) v) list.add(encode(item));
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        if (v instanceof Map) {
            // Keys are turned into text with String.valueOf here, while the real SDK rejects maps
            // whose keys are not strings.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) map.put(String.valueOf(e.getKey()), encode(e.getValue()));
            return map;
        }
        try {
            for (Method getter : v.getClass().getMethods()) {
                String name = getter.getName();
                String prop = name.startsWith("get") && name.length() > 3 ? name.substring(3)
                        : name.startsWith("is") && name.length() > 2 && getter.getReturnType() == boolean.class ? name.substring(2) : null;
                if (prop == null || getter.getParameterCount() != 0 || Modifier.isStatic(getter.getModifiers())
                        || getter.getDeclaringClass() == Object.class) continue;
                prop = Character.toLowerCase(prop.charAt(0)) + prop.substring(1);
                Object value = getter.invoke(v);
                if (value == null && (getter.isAnnotationPresent(ServerTimestamp.class) || fieldMarked(v.getClass(), prop))) {
                    // The local clock fills the value here; the real SDK lets the server set it.
                    value = Timestamp.now();
                }
                map.put(prop, encode(value));
            }
            for (Field field : v.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || map.containsKey(field.getName())) continue;
                Object value = field.get(v);
                map.put(field.getName(), encode(value == null && field.isAnnotationPresent(ServerTimestamp.class) ? Timestamp.now() : value));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not serialize " + v.getClass().getName(), e);
        }
        return map;
    }

    private static boolean fieldMarked(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name).isAnnotationPresent(ServerTimestamp.class);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return false;
    }
}
