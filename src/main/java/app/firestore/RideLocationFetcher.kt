/*
 * Reads the location subcollection of one ride_session document, sorted ascending by its order
 * field, as a single query Task.
 */
package app.firestore

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot

/**
 * For fetching the ride locations collection.
 */
class RideLocationFetcher(private val db: FirebaseFirestore) {
    /**
     * Firestore's orderBy leaves out documents that lack an order field.
     */
    operator fun invoke(documentId: String): Task<QuerySnapshot> {
        return db.collection("ride_session")
            .document(documentId)
            .collection("location")
            .orderBy("order", Query.Direction.ASCENDING)
            .get()
    }
}
