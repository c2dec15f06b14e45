/*
 * Describes one ride session summary stored in Firestore.
 */
package app.firestore.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.ServerTimestamp

/**
 * Leaving serverTimestamp null lets Firestore set the write time, which the ride session query
 * sorts newest first.
 */
data class FireStoreRideSession(
    val createdSessionId: String,
    val createdUserId: String,
    val createdDate: Long,
    val createdLocation: String,
    val createdUserName: String,
    val topSpeed: Float,
    val averageSpeed: Float,
    val totalDistance: Double,
    val totalDuration: Long,
    val thumbNailPath: String,
    val rideType: String,
    @ServerTimestamp val serverTimestamp: Timestamp? = null,
    val geoHash: String? = null,
)
