/*
 * Uploads a local file to the session_thumbnail folder of Firebase Storage and resolves to the
 * storage path used. The most recent UploadTask is kept so that cancel can stop it. Each invoke
 * overwrites that field, so cancel reaches only the latest upload.
 */
package app.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.UploadTask
import java.io.File

class StorageFileUploader(private val storage: FirebaseStorage) {

    private var uploadTask: UploadTask? = null

    fun cancel() {
        // Only a running, unpaused task is cancelled; a paused, finished or absent task is left
        // alone.
        if (uploadTask?.isInProgress == true) {
            if (uploadTask?.isPaused == false) {
                uploadTask?.cancel()
            }
        }
    }

    operator fun invoke(localFilePath: String): Task<String> {
        val uri: Uri = Uri.fromFile(File(localFilePath))
        // For /data/x/thumb.jpg this gives session_thumbnail/thumb.jpg, so any files with the same
        // name share one path.
        val storagePath = "session_thumbnail/${uri.lastPathSegment}"
        val imageRef = storage
                .reference
                .child(storagePath)
        return imageRef
                .putFile(uri)
                .also { uploadTask ->
                    this.uploadTask = uploadTask
                }
                .continueWith { task ->
                    if (!task.isSuccessful) {
                        // Rethrowing makes the continuation task fail with the upload's own
                        // exception.
                        task.exception?.let {
                            throw it
                        }
                    }

                    return@continueWith storagePath
                }
    }
}
