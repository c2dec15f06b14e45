/*
 * Feedback payload for Firestore. A null serverTimestamp is replaced by the server's write time.
 */
package app.firestore.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.ServerTimestamp

data class FireStoreFeedback(
    val createdUserId: String,
    val userName: String,
    val rideType: String,
    val email: String,
    val totalDistance: Double,
    val totalDuration: Long,
    val feedback: String,
    @ServerTimestamp
    val serverTimestamp: Timestamp? = null, // Firestore-specific type
) {
    /**
     * Takes every field except the timestamp and passes null for it, leaving the value to the
     * server.
     */
    constructor(id: String, username: String, rideType: String, userEmail: String, totalDistance: Double, totalDuration: Long, message: String) : this(id, username, rideType, userEmail, totalDistance, totalDuration, message, null)
}
