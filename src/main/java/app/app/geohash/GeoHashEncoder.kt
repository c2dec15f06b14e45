package app.geohash

import com.firebase.geofire.GeoFireUtils
import com.firebase.geofire.GeoLocation
import geo.FirebaseGeoHashHelper

class GeoHashEncoder(private val geoHashHelper: FirebaseGeoHashHelper) {

    /**
     * GeoLocation throws for latitude outside -90..90 or longitude outside -180..180.
     */
    private fun computeGeoHash(lat: Double, lng: Double): String =
        GeoFireUtils.getGeoHashForLocation(GeoLocation(lat, lng))
}
