/*
 * Wraps the callback-based session write in an RxJava Completable. The ride session and its
 * location wrappers are written only when a subscriber subscribes. The task's outcome then arrives
 * as completion or as an error.
 */
package app.ride.repository

import app.error.UploadFailedException
import app.firestore.RideSessionWriter
import app.firestore.model.FireStoreLocationsWrapper
import app.firestore.model.FireStoreRideSession as RideSession
import io.reactivex.rxjava3.core.Completable

class RideSessionUploader(private val sessionUpload: RideSessionWriter) {

    operator fun invoke(fireStoreRideSession: RideSession, fireStoreLocationsWrappers: List<FireStoreLocationsWrapper>): Completable {
        return Completable.create { emitter ->
            sessionUpload.invoke(
                    fireStoreRideSession = fireStoreRideSession,
                    fireStoreLocationsWrappers = fireStoreLocationsWrappers
            ).addOnCompleteListener {
                when {
                    it.isSuccessful -> emitter.onComplete()
                    else -> {
                        // A failed task may carry no exception, and onError needs a non-null
                        // throwable. In that case an UploadFailedException naming the session's
                        // createdSessionId is raised instead.
                        emitter.onError(it.exception
                                ?: UploadFailedException("upload session (${fireStoreRideSession.createdSessionId}) failed"))
                    }
                }

            }
        }
    }
}
