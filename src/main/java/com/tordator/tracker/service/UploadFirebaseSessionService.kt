/*
 * Uploads the most recently stored ride session to Firebase in the background, one upload at a
 * time. onCreate assembles a SessionUploader from app-component repositories and new adapters, an
 * encoder and uploaders. Each start command reads the latest ride, cancels any running upload, and
 * subscribes a new one on the IO scheduler. When that upload ends for any reason, doFinally clears
 * the local repository and stops the service for that start id. onDestroy clears the repository
 * too and disposes of any upload still pending.
 */
package com.tordator.tracker.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.tordator.tracker.MyApp
import app.scheduler.SchedulerProvider
import app.session.data.UploadSessionRepository
import app.di.session.SessionComponentImpl
import app.session.SessionUploader
import app.firestore.adapter.RideSessionAdapter
import app.firestore.RideSessionWriter
import app.storage.StorageFileUploader
import app.firestore.adapter.FireStoreLocationsAdapter
import app.ride.repository.ThumbnailUploader
import app.ride.repository.RideSessionUploader
import app.geohash.GeoHashEncoder
import geo.FirebaseGeoHashHelper
import logging.Logger
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy

class UploadFirebaseSessionService : Service() {

    lateinit var uploadSessionToFireBase: SessionUploader
    lateinit var uploadSessionRepository: UploadSessionRepository
    lateinit var schedulers: SchedulerProvider
    lateinit var logger: Logger
    /**
     * Starts out already disposed, so the dispose calls in onStartCommand and onDestroy need no
     * null check before the first upload.
     */
    private var uploadDisposable: Disposable = Disposable.disposed()

    override fun onCreate() {
        super.onCreate()
        // The cast requires the app component to be a SessionComponentImpl; any other type throws
        // ClassCastException here, in onCreate.
        val component = (application as MyApp).appComponent as SessionComponentImpl
        uploadSessionToFireBase = SessionUploader(
            component.getAuthRepository(),
            component.userInfoRepository,
            GeoHashEncoder(FirebaseGeoHashHelper()),
            RideSessionAdapter(),
            FireStoreLocationsAdapter(),
            RideSessionUploader(RideSessionWriter(component.getRemoteConfig())),
            ThumbnailUploader(StorageFileUploader(component.getPerformanceMonitor())))
        uploadSessionRepository = component.getLocalRepository()
        schedulers = SchedulerProvider()
        logger = component.getCrashlyticsLogger()
    }

    override fun onDestroy() {
        super.onDestroy()
        handleWhenEverythingEsDone()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private fun handleWhenEverythingEsDone() {
        uploadSessionRepository.clear()
        // Disposing an active upload also fires its doFinally.
        uploadDisposable.dispose()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A new start command cancels the previous upload before it can finish. The new ride is read
        // first, since that upload's doFinally clears the repository.
        val latestRide = uploadSessionRepository.latestRideSession
        uploadDisposable.dispose()

        // When no ride is stored, nothing is subscribed and the previous upload stays cancelled.
        latestRide?.let { ride ->
            uploadDisposable = uploadSessionToFireBase(ride)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .retry(1)
                .doFinally {
                    // doFinally runs on completion, on error after the single retry, and on
                    // disposal, so the repository is cleared in each case. The service stops only
                    // if no later start command came in.
                    uploadSessionRepository.clear()
                    stopSelf(startId)
                }
                .subscribeBy(
                    onError = { logger.log(it) },
                    onComplete = {}
                )
        }
        // If the process is killed, the service is not restarted until another start command
        // arrives.
        return START_NOT_STICKY
    }
}
