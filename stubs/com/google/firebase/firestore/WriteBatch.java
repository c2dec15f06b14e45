// Stand-in for Firestore's WriteBatch (not served here): collects sets and writes them to the in-memory store together.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.util.LinkedHashMap;
import java.util.Map;

public class WriteBatch {
    public interface Function {
        void apply(WriteBatch batch);
    }

    private final Map<String, Map<String, Object>> writes = new LinkedHashMap<>();

    WriteBatch() {}

    public WriteBatch set(DocumentReference documentRef, Object data) {
        writes.put(documentRef.getPath(), FirebaseFirestore.toMap(data));
        return this;
    }

    public Task<Void> commit() {
        return FirebaseFirestore.run(() -> {
            FirebaseFirestore.STORE.putAll(writes);
            return null;
        });
    }
}
