package j.i.e.model

import com.google.android.gms.maps.model.LatLng

/**
 * The min and max values are stored, not computed here, so callers must keep them consistent with
 * listOfLatLng.
 */
data class MapInfo(
    val listOfLatLng: List<LatLng>,
    val maxLat: Double,
    val maxLon: Double,
    val minLat: Double,
    val minLon: Double
)
