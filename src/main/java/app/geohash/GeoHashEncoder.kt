/*
 * Computes a GeoFire geohash for a latitude/longitude pair lazily inside an RxJava Single.
 */
package app.geohash

import com.firebase.geofire.GeoFireUtils
import com.firebase.geofire.GeoLocation
import geo.FirebaseGeoHashHelper
import io.reactivex.rxjava3.core.Single

class GeoHashEncoder(private val geoHashHelper: FirebaseGeoHashHelper) {

    /**
     * The hash is computed on each subscription, so an out-of-range coordinate arrives as onError
     * instead of being thrown here.
     */
    operator fun invoke(lat: Double, lng: Double): Single<String> =
        Single.fromCallable { computeGeoHash(lat, lng) }

    /**
     * GeoLocation throws for latitude outside -90..90 or longitude outside -180..180.
     */
    private fun computeGeoHash(lat: Double, lng: Double): String =
        GeoFireUtils.getGeoHashForLocation(GeoLocation(lat, lng))
}
