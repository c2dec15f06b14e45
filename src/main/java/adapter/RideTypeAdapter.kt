package adapter

import app.model2.RideType

class RideTypeAdapter {
    /**
     * Maps a stored key back to its RideType; an unset or unknown key gives null.
     */
    fun adapt(rideType: String): RideType? = RideType.values().firstOrNull { it.key == rideType }
}
