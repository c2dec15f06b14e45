/*
 * Saves a ride session and its location chunks atomically: one Firestore batch writes the session
 * document and one location subdocument per wrapper.
 */
package app.firestore

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import app.firestore.model.FireStoreLocationsWrapper
import app.firestore.model.FireStoreRideSession

class RideSessionWriter(private val db: FirebaseFirestore) {
    operator fun invoke(fireStoreRideSession: FireStoreRideSession, fireStoreLocationsWrappers: List<FireStoreLocationsWrapper>): Task<Void> {
        // The session's createdSessionId becomes the document ID, so saving the same session again
        // overwrites it.
        val rideSessionDocumentRef = db.collection("ride_session")
            .document(fireStoreRideSession.createdSessionId)
        val subCollectionLocationRef = rideSessionDocumentRef.collection("location")

        return db.runBatch { batch ->
            batch.set(rideSessionDocumentRef, fireStoreRideSession)

            for (sessionLocationWrapper in fireStoreLocationsWrappers) {
                // Each chunk is keyed by its order number, the field RideLocationFetcher later
                // sorts on.
                val locationDocumentRef = subCollectionLocationRef.document(sessionLocationWrapper.order.toString())
                batch.set(locationDocumentRef, sessionLocationWrapper)
            }
        }
    }
}
