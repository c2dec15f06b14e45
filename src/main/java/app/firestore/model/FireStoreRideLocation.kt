/*
 * One recorded point: latitude, longitude, altitude and an optional speed.
 */
package app.firestore.model

data class FireStoreRideLocation(
    val lat: Double,
    val lng: Double,
    val alt: Double,
    val speed: Float?,
)
