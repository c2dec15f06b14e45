/*
 * Groups locations into one numbered chunk, stored as its own subdocument.
 */
package app.firestore.model

data class FireStoreLocationsWrapper(
    val order: Int,
    val listOfLocations: List<FireStoreRideLocation>,
)
