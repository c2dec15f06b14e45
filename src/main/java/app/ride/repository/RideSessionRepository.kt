/*
 * Loads ride session summaries from Firestore in pages, newest first by server timestamp. A later
 * page needs two reads in sequence: the caller's last session id is resolved to its document
 * snapshot, which then serves as the startAfter cursor. Both paths share one ordered query, parse
 * results into FireStoreRideSession and pass a failure from either read to the Single.
 */
package app.ride.repository

import app.firestore.RideSessionFetcher
import app.firestore.model.FireStoreRideSession
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import io.reactivex.rxjava3.core.Single
import util.json.toObject

class RideSessionRepository(
    private val db: FirebaseFirestore,
    private val getSessionDocument: RideSessionFetcher
) {

    /**
     * Every page query must share this ordering, because startAfter places the cursor by the
     * ordered field of the given snapshot.
     */
    private fun allSessions(): Query {
        return db.collection("ride_session")
            .orderBy("serverTimestamp", Query.Direction.DESCENDING)
    }

    private fun getInitialSessions(limit: Long): Single<List<FireStoreRideSession>> {
        return Single.create { emitter ->
            allSessions()
                .limit(limit)
                .get()
                .addOnSuccessListener {
                    val sessions = it.parse()
                    emitter.onSuccess(sessions)
                }.addOnFailureListener {
                    emitter.onError(it)
                }
        }

    }

    /**
     * startAfter excludes the given document itself, so the page begins with the session right
     * after it.
     */
    private fun DocumentSnapshot.getNextPagedDocument(limit: Long): Task<QuerySnapshot> {
        return allSessions()
            .startAfter(this)
            .limit(limit)
            .get()
    }

    private fun getPagedSessions(lastSessionId: String, limit: Long): Single<List<FireStoreRideSession>> {
        return Single.create { emitter ->
            getSessionDocument(lastSessionId)
                .addOnSuccessListener { document ->
                    document.getNextPagedDocument(limit)
                        .addOnSuccessListener {
                            val sessions = it.parse()
                            emitter.onSuccess(sessions)
                        }.addOnFailureListener {
                            emitter.onError(it)
                        }
                }
                .addOnFailureListener {
                    // If the cursor document cannot be fetched, the Single fails before any page
                    // query runs.
                    emitter.onError(it)
                }
        }
    }

    private fun QuerySnapshot.parse(): List<FireStoreRideSession> {
        // mapNotNull skips documents whose data is null, so a page can hold fewer sessions than
        // the limit.
        return documents.mapNotNull {
            it.data
                ?.toObject<FireStoreRideSession>()
        }
    }

    // Without a last session id the first page is loaded, otherwise the page after that session.
    operator fun invoke(lastSessionId: String? = null, limit: Long = 1): Single<List<FireStoreRideSession>> {
        // limit defaults to 1, so a caller gets a single session per page unless it passes more.
        return if (lastSessionId == null) getInitialSessions(limit)
        else getPagedSessions(lastSessionId, limit)
    }
}
