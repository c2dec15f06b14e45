// Stand-in for Firebase Storage (not served here): keeps uploaded bytes in memory, keyed by path ("dir/name.jpg").
package com.google.firebase.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseStorage {
    public static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() { return INSTANCE; }

    public StorageReference getReference() { return new StorageReference(this, ""); }

    public StorageReference getReference(String location) { return getReference().child(location); }
}
