/*
 * Carries a map path's points, a speed list and the path's bounds as one value.
 */
package app.session.model

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

data class MapDisplayWrapper(
    val latLngs: List<LatLng>,
    val speedList: List<Float>,
    val latLngBounds: LatLngBounds
)
