package app.session.data

import app.recording.session.RecordedSessionWithLocations

/**
 * Holds one recorded session with its locations in memory until cleared.
 */
class UploadSessionRepository{
    var stats:RecordedSessionWithLocations?=null
    val latestRideSession get() = stats
    fun clear() { stats = null }
}
