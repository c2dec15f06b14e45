/*
 * Turns a RecordedSession into a PastSessionSummary, with adapt as an infix alias for
 * toPastSession. The id, top speed, average speed, duration and distance are copied straight
 * across. Creation date, location, ride type and screenshot URI go into a
 * SessionAdditionalContext.
 */
package app.ride.listeners

import j.i.e.model.SessionAdditionalContext
import app.recording.RecordedSession
import app.session.model.PastSessionSummary

class PastSessionViewModelAdapter {

    infix fun adapt(recordedSession: RecordedSession) = toPastSession(recordedSession)

    fun toPastSession(recordedSession: RecordedSession): PastSessionSummary {
        val sessionId = recordedSession.createdSessionId
        val max = recordedSession.topSpeed
        val duration = recordedSession.totalDuration
        val total = recordedSession.totalDistance
        val additionalContext = SessionAdditionalContext(
            recordedSession.createdDate,
            recordedSession.createdLocation,
            recordedSession.rideType,
            recordedSession.screenShotUri
        )
        // screenShotUri is passed here and also inside additionalContext, so the summary holds it
        // twice.
        return PastSessionSummary(
            sessionId,
            max,
            recordedSession.averageSpeed,
            duration,
            total,
            recordedSession.screenShotUri,
            additionalContext
        )
    }
}
