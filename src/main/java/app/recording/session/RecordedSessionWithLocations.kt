package app.recording.session

import app.recording.RecordedLocation
import app.recording.RecordedSession

/**
 * A recorded session together with the locations recorded in it
 */
data class RecordedSessionWithLocations(
    @androidx.room.Embedded val session: RecordedSession,
    @androidx.room.Relation(
        parentColumn = "createdSessionId",
        entityColumn = "createdSessionId"
    )
    val locations: List<RecordedLocation>,
)
