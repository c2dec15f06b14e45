/*
 * Copies a recorded session's stats, creation data and ride type into a Firestore ride session,
 * and adds the uploader's name and id, the thumbnail path and the geohash that the caller passes
 * in.
 */
package app.firestore.adapter

import app.firestore.model.FireStoreRideSession
import app.recording.RecordedSession

class RideSessionAdapter {
    /**
     * createdUserId comes from the userId argument, not from the recorded session.
     */
    operator fun invoke(
        recordedSession: RecordedSession,
        userName: String,
        userId: String,
        thumbNailPath: String,
        geoHash: String
    ): FireStoreRideSession = with(recordedSession) {
        FireStoreRideSession(
            createdSessionId = createdSessionId,
            createdUserId = userId,
            createdDate = createdDate,
            createdLocation = createdLocation,
            createdUserName = userName,
            topSpeed = topSpeed,
            averageSpeed = averageSpeed,
            totalDistance = totalDistance,
            totalDuration = totalDuration,
            thumbNailPath = thumbNailPath,
            rideType = rideType,
            geoHash = geoHash
        )
    }
}
