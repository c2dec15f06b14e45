package j.i.e.model

import com.google.android.gms.maps.model.LatLng

/**
 * The min and max values are stored, not computed here, so callers must keep them consistent with
 * points.
 */
data class MapInfo(
    val points: List<LatLng>,
    val maxLat: Double,
    val maxLon: Double,
    val minLat: Double,
    val minLon: Double
)
