package app.recording

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Locations link to a session by createdSessionId, not uid; deleting a session or changing that id
 * deletes or rewrites its locations.
 */
@Entity(foreignKeys = [ForeignKey(
    entity = RecordedSession::class,
    parentColumns = ["createdSessionId"],
    childColumns = ["createdSessionId"],
    onDelete = ForeignKey.CASCADE,
    onUpdate = ForeignKey.CASCADE
)], tableName = "recordedLocation")
/**
 *Represents a instant location recorded
 *
 */
data class RecordedLocation(
    @PrimaryKey(autoGenerate = true) //ensures ids do no overlap since each location currently has unique uid
    val uid: Long = 0L,
    @ColumnInfo(index = true) val createdSessionId: String,
    val lat: Double, //latitude
    val lng: Double, //longitude
    val alt: Double, //altitude
    val speed: Float? = null, //speed at the time of the recording
)
