// Stand-in for Firebase Storage's StorageReference (not served here): one path of the in-memory storage.
package com.google.firebase.storage;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Paths live in an in-memory map; putFile reads the local file at once and returns an already
 * finished task, unlike Firebase Storage, which uploads in the background.
 */
public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, (path + "/" + pathString).replaceAll("/+", "/").replaceAll("^/|/$", ""));
    }

    public String getPath() { return "/" + path; }

    public UploadTask putFile(Uri uri) {
        try {
            byte[] bytes = Files.readAllBytes(new File(uri.getPath()).toPath());
            FirebaseStorage.FILES.put(path, bytes);
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
        } catch (IOException e) {
            return new UploadTask(Tasks.forException(e));
        }
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        byte[] bytes = FirebaseStorage.FILES.get(path);
        if (bytes == null) return Tasks.forException(new FileNotFoundException("Object does not exist at location " + getPath()));
        if (bytes.length > maxDownloadSizeBytes) return Tasks.forException(new IOException("Object is larger than " + maxDownloadSizeBytes));
        return Tasks.forResult(bytes);
    }
}
