/*
 * Maps a finished session's live stats, its extra context and its location fixes into one session
 * with locations, all tied together by a shared id.
 */
package app.myrides.mapper

import android.location.Location
import app.recording.RecordedLocation
import app.recording.RecordedSession
import app.recording.session.RecordedSessionWithLocations
import app.session.model.SessionViewModel
import j.i.e.model.SessionAdditionalContext
import java.util.UUID

/**
 * Builds the session to save from its stats, context and kept locations. A new random
 * createdSessionId links them; uid 0 lets Room assign the row id.
 */
class AdaptToRecordedSessionWithLocations {
    operator fun invoke(
        sessionViewModel: SessionViewModel,
        sessionAdditionalContext: SessionAdditionalContext,
        locations: Iterable<Location>
    ): RecordedSessionWithLocations {
        // Each call makes its own id, used for the session and for every location, so two calls on
        // the same input give two separate sessions.
        val createdSessionId = UUID.randomUUID().toString()
        return RecordedSessionWithLocations(
            session = RecordedSession(
                uid = 0,
                createdSessionId = createdSessionId,
                topSpeed = sessionViewModel.topSpeed,
                averageSpeed = sessionViewModel.averageSpeed,
                totalDistance = sessionViewModel.distance,
                totalDuration = sessionViewModel.duration,
                screenShotUri = sessionAdditionalContext.snapshotUri,
                createdDate = sessionAdditionalContext.createdDate,
                createdLocation = sessionAdditionalContext.createdLocation,
                rideType = sessionAdditionalContext.rideType
            ),
            locations = locations.map {
                // Only latitude, longitude, altitude and speed are copied from each Location.
                // Order is kept, and an empty iterable gives a session with no locations.
                RecordedLocation(createdSessionId = createdSessionId, lat = it.latitude, lng = it.longitude, alt = it.altitude, speed = it.speed)
            }
        )
    }
}
