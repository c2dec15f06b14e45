package app.ride.listeners

import app.recording.RecordedLocation

class SpeedListAdapter {
    /**
     * One speed per location, so sample i belongs to location i; a missing speed counts as 0 and
     * none goes above the session's top speed.
     */
    fun adapt(locations: List<RecordedLocation>, topSpeed: Float): List<Float> =
        locations.map { minOf(it.speed ?: 0f, topSpeed) }
}
