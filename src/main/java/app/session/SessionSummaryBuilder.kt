/*
 * Gathers the context attached to a finished session by zipping the user's info, a saved map
 * snapshot path and the current location name into a SessionAdditionalContext stamped with the
 * clock's current time. Snapshot and location-name failures are logged and replaced by empty
 * strings, so they do not fail the summary. The location name is resolved on the io scheduler
 * because geocoding blocks.
 */
package app.session

import app.core.data.repository.UserInfoRepository
import logging.Logger
import j.i.e.model.SessionAdditionalContext
import app.scheduler.SchedulerProvider
import time.Clock
import com.google.android.gms.maps.GoogleMap
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.Observables

class SessionSummaryBuilder(
        val userInfoRepository: UserInfoRepository,
        val myClock: Clock,
        val getCurrentLocationName: CurrentLocationNameProvider,
        val schedulers: SchedulerProvider,
        val logger: Logger,
        val saveMapSnapshot: MapSnapshotSaver
) {

    operator fun invoke(googleMap: GoogleMap?) = buildLocationSummary(googleMap)

    fun buildLocationSummary(googleMap: GoogleMap?): Observable<SessionAdditionalContext> {
        // Zip pairs the sources' emissions in order; only the user-info source has no error
        // fallback, so its failure errors the whole result.
        return Observables.zip(
            userInfoRepository.get().toObservable(),
            saveMapSnapshot(googleMap).doOnError(this::logMapSnapshotError).onErrorReturnItem(""),
            getCurrentLocationName().toObservable().doOnError(this::logLocationNameError).onErrorReturnItem("")
        ).map {
            SessionAdditionalContext(
                createdDate = myClock.now(),
                location = it.third,
                type = it.first.rideType?.displayName().orEmpty(),
                screenShotUrl = it.second
            )
        }
    }

    private fun getCurrentLocationName(): Single<String> =
        Single.fromCallable { getCurrentLocationName.invoke() }
            .subscribeOn(schedulers.io)

    private fun logLocationNameError(throwable: Throwable) {
        logger.log("failed to generate current location name", throwable)
    }

    private fun logMapSnapshotError(throwable: Throwable) {
        logger.log("failed to generate map screenshot url", throwable)
    }
}
