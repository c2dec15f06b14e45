package app.ride.listeners

import app.recording.RecordedLocation
import com.google.android.gms.maps.model.LatLng

class LatLngListAdapter {
    /**
     * One point per location, in the same order.
     */
    infix fun adapt(locations: List<RecordedLocation>): List<LatLng> = locations.map { LatLng(it.lat, it.lng) }
}
