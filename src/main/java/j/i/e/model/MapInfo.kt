/*
 * Holds a route's points together with its latitude and longitude bounds.
 */
package j.i.e.model

import com.google.android.gms.maps.model.LatLng

data class MapInfo(
    val listOfLatLng: List<LatLng>,
    val maxLat: Double,
    val maxLon: Double,
    val minLat: Double,
    val minLon: Double
) {
    /**
     * Forwards by position: pickLat, pickLng, dropLat and dropLng fill maxLat, maxLon, minLat and
     * minLon.
     */
    constructor(pickLat: Double, pickLng: Double, dropLat: Double, dropLng: Double, points: List<LatLng>) : this(points, pickLat, pickLng, dropLat, dropLng)
    val points get() = listOfLatLng
}
