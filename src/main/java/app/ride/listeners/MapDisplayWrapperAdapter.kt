package app.ride.listeners

import app.firestore.model.FireStoreLocationsWrapper
import app.session.model.MapDisplayWrapper
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

class MapDisplayWrapperAdapter {
    /**
     * Joins the batches in their order into the route, its speeds (a missing one counts as 0, none
     * above topSpeed) and its bounds. The batches must hold at least one location.
     */
    fun adapt(list: List<FireStoreLocationsWrapper>, topSpeed: Float): MapDisplayWrapper {
        val locations = list.sortedWith(SessionLocationComparator()).flatMap { it.listOfLocations }
        val latLngs = locations.map { LatLng(it.lat, it.lng) }
        val bounds = LatLngBounds.builder().apply { latLngs.forEach { include(it) } }.build()
        return MapDisplayWrapper(latLngs, locations.map { (it.speed ?: 0F).coerceAtMost(topSpeed) }, bounds)
    }
}
