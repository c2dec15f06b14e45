/*
 * Turns a feedback submission task into a Completable that completes on success and errors on
 * failure.
 */
package app.ride.repository

import app.error.UploadFailedException
import app.firestore.FeedbackSubmitter
import app.firestore.model.FireStoreFeedback
import io.reactivex.rxjava3.core.Completable

class FeedbackUploader(private val feedbackUpload: FeedbackSubmitter) {
    operator fun invoke(fireStoreFeedback: FireStoreFeedback): Completable {
        // Submission starts on subscribe, once per subscriber.
        return Completable.create { emitter ->
            val task = feedbackUpload(fireStoreFeedback)
            task.addOnCompleteListener {
                if (it.isSuccessful)
                    emitter.onComplete()
                else {
                    // A failed task may lack an exception, so a named fallback error is raised
                    // instead.
                    val uploadFailedException =
                        it.exception ?: UploadFailedException("upload $fireStoreFeedback failed")
                    emitter.onError(uploadFailedException)
                }
            }
        }
    }
}
