/*
 * Uploads a recorded session to Firestore. It waits for the current Firebase user, the user's info
 * and a geohash of the ride's start, then uploads the screenshot thumbnail. It then adapts the
 * session and its locations into Firestore models and uploads them together. Each step feeds the
 * next through SessionConfig and then a session-and-locations pair, and any failure errors the
 * returned Completable.
 */
package app.session

import app.auth.FirebaseAuthObservable
import app.core.data.model.UserInfo
import app.core.data.repository.UserInfoRepository
import app.firestore.adapter.FireStoreLocationsAdapter
import app.firestore.adapter.RideSessionAdapter
import app.firestore.model.FireStoreLocationsWrapper
import app.firestore.model.FireStoreRideSession as RideSession
import app.geohash.GeoHashEncoder
import app.recording.session.RecordedSessionWithLocations
import app.ride.repository.RideSessionUploader
import app.ride.repository.ThumbnailUploader
import com.google.firebase.auth.FirebaseUser
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.Singles

class SessionUploader(
    val observeAnonymousUser: FirebaseAuthObservable,
    val userInfoRepository: UserInfoRepository,
    val loadGeoHashForLocation: GeoHashEncoder,
    val adaptToFireStoreRideSession: RideSessionAdapter,
    val adaptToFireStoreLocationsWrappers: FireStoreLocationsAdapter,
    val uploadSessionRx: RideSessionUploader,
    val uploadImageRx: ThumbnailUploader
) {

    /**
     * The geohash is taken at the ride's first location.
     */
    operator fun invoke(recordedSessionWithLocations: RecordedSessionWithLocations): Completable {
        // first() throws NoSuchElementException immediately, before any Completable exists, when
        // the session has no locations.
        val start = recordedSessionWithLocations.locations.first()
        // firstOrError takes only the first value of each stream, so the upload runs once and does
        // not repeat when the user or user info change; an empty stream errors instead.
        return Singles.zip(
            observeAnonymousUser().firstOrError(),
            userInfoRepository.observeUserInfo().firstOrError(),
            loadGeoHashForLocation(start.lat, start.lng)
        )
            .flatMap { prepareSessionUpload(recordedSessionWithLocations, it) }
            .map { buildUploadPayload(recordedSessionWithLocations, it) }
            .flatMapCompletable { uploadPayload(it) }
    }

    fun prepareSessionUpload(
        recordedSessionWithLocations: RecordedSessionWithLocations,
        userAndInfoAndHash: Triple<FirebaseUser, UserInfo, String>
    ): Single<SessionConfig> {
        val firebaseUser = userAndInfoAndHash.first
        val userInfo = userAndInfoAndHash.second
        val geoHashString = userAndInfoAndHash.third
        val screenShotUri = recordedSessionWithLocations.session.screenShotUri
        // The screenshot is uploaded first so that its returned storage path can go into the
        // session's thumbnail field.
        return uploadImageRx(screenShotUri).map { fireStorePath ->
            SessionConfig(firebaseUser, fireStorePath, userInfo, geoHashString)
        }
    }

    fun buildUploadPayload(
        recordedSessionWithLocations: RecordedSessionWithLocations,
        config: SessionConfig
    ): Pair<RideSession, List<FireStoreLocationsWrapper>> {
        // Destructuring follows SessionConfig's constructor order, so reordering its fields would
        // swap values of the same type, such as the strings imageUrl and geoHashString.
        val (firebaseUser, imageUrl, userInfo, geoHashString) = config
        val fireStoreRideSession = adaptToFireStoreRideSession(
            recordedSession = recordedSessionWithLocations.session,
            userName = userInfo.userName,
            userId = firebaseUser.uid,
            thumbNailPath = imageUrl,
            geoHash = geoHashString
        )
        val fireStoreLocationWrappers = adaptToFireStoreLocationsWrappers(
            listOfLocations = recordedSessionWithLocations.locations
        )
        return fireStoreRideSession to fireStoreLocationWrappers
    }

    fun uploadPayload(
        payload: Pair<RideSession, List<FireStoreLocationsWrapper>>
    ): Completable {
        val (rideSession, batches) = payload
        return uploadSessionRx(rideSession, batches)
    }


    /**
     * Carries what is gathered before building the payload; firestoreUrlPath holds the uploaded
     * thumbnail path.
     */
    data class SessionConfig(
        val firebaseuser: FirebaseUser,
        val firestoreUrlPath: String,
        val userInfo: UserInfo,
        val geoHashString: String
    )
}
