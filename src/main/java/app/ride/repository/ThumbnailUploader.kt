/*
 * Turns the storage uploader's Task into an RxJava Single that emits the string the upload
 * resolves to, which StorageFileUploader sets to the storage path. Disposing the subscription asks
 * the uploader to cancel its current transfer.
 */
package app.ride.repository

import app.error.UploadFailedException
import app.storage.StorageFileUploader
import io.reactivex.rxjava3.core.Single

/**
 * Upload thumbnail image to fire storage
 *
 */
class ThumbnailUploader(private val imageUpload: StorageFileUploader) {

    operator fun invoke(localFilePath: String): Single<String> {
        return Single.create { emitter ->
            imageUpload.invoke(localFilePath)
                .addOnCompleteListener {
                    when {
                        it.isSuccessful -> {
                            // A successful task can still hold a null result, and a Single cannot
                            // emit null, so that case becomes an error.
                            if (it.result != null) {
                                emitter.onSuccess(it.result)
                            } else {
                                emitter.onError(UploadFailedException("upload is successful, but the download url is null"))
                            }
                        }
                        else -> emitter.onError(
                                it.exception ?: UploadFailedException("fail to upload file ($localFilePath)")
                        )
                    }
                }

            emitter.setCancellable {
                imageUpload.cancel()
            }
        }
    }
}
