/*
 * Fetches the location documents for one document id and emits them as FireStoreLocationsWrapper
 * objects through a Single, erroring if the fetch fails.
 */
package app.ride.repository

import app.firestore.RideLocationFetcher
import app.firestore.model.FireStoreLocationsWrapper
import io.reactivex.rxjava3.core.Single
import util.json.toObject

class SessionLocationRepository(private val getSessionLocations: RideLocationFetcher) {
    operator fun invoke(documentId: String): Single<List<FireStoreLocationsWrapper>> {
        return Single.create { emitter ->
            getSessionLocations(documentId)
                .addOnSuccessListener {
                    // Documents with null data are dropped, so the list can be shorter than the
                    // fetch or empty.
                    val list = it.documents.mapNotNull {
                        it.data?.toObject<FireStoreLocationsWrapper>()
                    }
                    emitter.onSuccess(list)
                }
                .addOnFailureListener {
                    emitter.onError(it)
                }
        }
    }
}
