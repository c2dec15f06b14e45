// Stand-in for Firestore's DocumentReference (not served here): reads and writes one document of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() { return path.substring(path.lastIndexOf('/') + 1); }

    public String getPath() { return path; }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    /**
     * The task is already complete when returned; the real write finishes asynchronously.
     */
    public Task<Void> set(Object data) {
        return FirebaseFirestore.run(() -> {
            FirebaseFirestore.STORE.put(path, FirebaseFirestore.toMap(data));
            return null;
        });
    }

    public Task<DocumentSnapshot> get() {
        return FirebaseFirestore.run(() -> new DocumentSnapshot(getId(), FirebaseFirestore.STORE.get(path)));
    }
}
