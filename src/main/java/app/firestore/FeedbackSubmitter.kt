/*
 * Writes one feedback record to Firestore as a new document.
 */
package app.firestore

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import app.firestore.model.FireStoreFeedback

class FeedbackSubmitter(private val db: FirebaseFirestore) {
    operator fun invoke(fireStoreFeedback: FireStoreFeedback): Task<Void> {
        // document() without an ID generates one, so each call adds a new document.
        return db.collection("feedback_collection")
            .document()
            .set(fireStoreFeedback)
    }
}
