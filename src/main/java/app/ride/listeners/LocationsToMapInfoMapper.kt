/*
 * Turns Android Locations into a MapInfo: the route points in input order plus a bounding box.
 * buildRoute makes a single pass, taking the highest and lowest latitude and longitude seen so
 * far, and map simply calls it. For example, points (10, 20) and (12, 18) give north 12, south 10,
 * east 20 and west 18.
 */
package app.ride.listeners

import android.location.Location
import j.i.e.model.MapInfo
import com.google.android.gms.maps.model.LatLng
import kotlin.math.max
import kotlin.math.min

class LocationsToMapInfoMapper {


    /**
     * Builds a route for a List of Location object
     */
    fun buildRoute(listOfLoc: List<Location>): MapInfo {
        val list = ArrayList<LatLng>()
        var northlat: Double? = null
        var eastlon: Double? = null
        var southlat: Double? = null
        var westlon: Double? = null
        for (location in listOfLoc) {
            // add to list
            val latLng = LatLng(location.latitude, location.longitude)
            list.add(latLng)

            // extract values
            val lat: Double = latLng.latitude
            val lon: Double = latLng.longitude

            // update our bounds
            northlat = northlat?.let { max(it, lat) } ?: lat
            eastlon = eastlon?.let { max(it, lon) } ?: lon
            southlat = southlat?.let { min(it, lat) } ?: lat
            westlon = westlon?.let { min(it, lon) } ?: lon
        }
        // With an empty list every bound is still null, so the !! throws NullPointerException.
        return MapInfo(list, northlat!!, eastlon!!, southlat!!, westlon!!)
    }

    fun map(listOfLoc: List<Location>) = buildRoute(listOfLoc)
}
