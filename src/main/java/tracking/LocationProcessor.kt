package tracking

import android.location.Location
import app.session.model.SessionInfo
import location.LocationProviderHolder
import location.LocationRequestHolder

/**
 * Turns a fix into the session's current speed. lastLocation is the previous fix, which the stats
 * repository replaces after each top speed check and drops on clear.
 */
class LocationProcessor(
    private val locationProviderHolder: LocationProviderHolder,
    private val locationRequestHolder: LocationRequestHolder
) {
    var lastLocation: Location? = null

    /**
     * The fix's speed, in metres per second, becomes the current speed; the rest is kept.
     */
    fun process(location: Location, sessionInfo: SessionInfo): SessionInfo =
        sessionInfo.copy(currentSpeed = location.speed)
}
