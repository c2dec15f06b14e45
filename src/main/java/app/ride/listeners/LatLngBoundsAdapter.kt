package app.ride.listeners

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

class LatLngBoundsAdapter {
    /**
     * The smallest bounds holding every point; throws IllegalStateException for no points.
     */
    infix fun adapt(latLngs: List<LatLng>): LatLngBounds =
        latLngs.fold(LatLngBounds.builder()) { builder, latLng -> builder.include(latLng) }.build()
}
