package app.recording

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Locations attach to a session through createdSessionId, not through uid.
 */
@Entity()
data class RecordedSession(
    @PrimaryKey(autoGenerate = true)
    val uid: Int,
    val createdSessionId: String,
    val topSpeed: Float,
    val averageSpeed: Float,
    val totalDistance: Double,
    val totalDuration: Long,
    val screenShotUri: String,
    val createdDate: Long,
    val createdLocation: String,
    val rideType: String,
)
