/*
 * Converts recorded locations into Firestore location records and groups them into ordered batches
 * of at most 500.
 */
package app.firestore.adapter

import app.firestore.model.FireStoreLocationsWrapper
import app.firestore.model.FireStoreRideLocation
import app.recording.RecordedLocation

/**
 * Splits a ride's locations into numbered batches, one location document each.
 */
class FireStoreLocationsAdapter {
    /**
     * Input order is kept: 1,201 locations give batches of 500, 500 and 201 with orders 0, 1 and
     * 2, and an empty list gives no batches.
     */
    operator fun invoke(listOfLocations: List<RecordedLocation>): List<FireStoreLocationsWrapper> =
        listOfLocations
            .map { FireStoreRideLocation(it.lat, it.lng, it.alt, it.speed) }
            .chunked(BATCH_SIZE)
            .mapIndexed { order, batch -> FireStoreLocationsWrapper(order, batch) }

    private companion object {
        const val BATCH_SIZE = 500
    }
}
