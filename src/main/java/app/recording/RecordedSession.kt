package app.recording

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Locations attach to a session through createdSessionId, not through uid, so that column is
 * unique: SQLite wants a unique parent key for their foreign key.
 */
@Entity(indices = [Index(value = ["createdSessionId"], unique = true)])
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
