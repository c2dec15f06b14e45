/*
 * Fetches the single ride_session document with the given ID. If no such document exists, the
 * returned snapshot reports it as nonexistent.
 */
package app.firestore

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore

class RideSessionFetcher(private val db: FirebaseFirestore) {
    operator fun invoke(documentId: String): Task<DocumentSnapshot> {
        return db.collection("ride_session")
            .document(documentId)
            .get()
    }
}
