package com.tordator.tracker

import android.content.Context
import android.content.Intent
import android.os.Looper
import app.di.session.SessionComponentImpl
import app.recording.session.RecordedSessionWithLocations
import app.session.SessionUploadScheduler
import com.firebase.geofire.core.GeoHash
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.tordator.analytic.event.AnalyticEvent
import com.tordator.tracker.service.UploadFirebaseSessionService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A recorded ride handed to the upload reaches storage and Firestore, with its analytics events. */
@RunWith(RobolectricTestRunner::class)
class UploadSessionTest {
    /**
     * The local repository holds the ride waiting for upload; each test expects it to be empty
     * once the service is done.
     */
    private val waiting get() = TestApp.component.getLocalRepository()

    @Before
    fun setUp() {
        TestApp.resetStubs()
        TestApp.storeUser(name = "Ana")
    }

    /** Saves a 3300 m ride of [points] points and hands it to the upload as recording does. */
    private fun handOn(id: String, shot: File, points: Int): Intent {
        // 3300 m over 900 000 ms. Points step 1e-4 in latitude from 52.0, so point i lies at 52.0
        // + i × 0.0001.
        TestApp.saveRide(id, 3300.0, 900_000, points = (0 until points).map { 52.0 + it * 1e-4 to 13.0 })
        val saved = TestApp.offMain { TestApp.component.getDatabase().recordedSessionDao().loadRecordedSessionWithLocations(id).single() }
        // The screenshot path is swapped for the given file, and the scheduler is invoked as a
        // function.
        SessionUploadScheduler(waiting, TestApp.app)(saved.copy(session = saved.session.copy(screenShotUri = shot.absolutePath)))
        // Robolectric only records the started service, so the caller gets the intent to run.
        return shadowOf(TestApp.app).nextStartedService
    }

    private fun startService(intent: Intent) = Robolectric.buildService(UploadFirebaseSessionService::class.java, intent).create().startCommand(0, 1)

    /** Hands on a ride of 501 points and runs the service. */
    private fun upload(shot: File, midway: (() -> Unit)? = null): UploadFirebaseSessionService {
        // 501 points make one more than a full batch of 500.
        val service = startService(handOn("ride-1", shot, 501)).get()
        // Waits for the main looper to receive work, the failed first attempt, then runs midway
        // before idling, so the retry sees midway's change.
        if (midway != null) { while (shadowOf(Looper.getMainLooper()).isIdle) Thread.sleep(10); midway() }
        // The service's stop is not asserted here; each caller checks it.
        TestApp.idleUntil(5000) { shadowOf(service).isStoppedBySelf }
        return service
    }

    @Test
    fun rideGoesToStorageAndOneFirestoreBatch() {
        val shot = File(TestApp.app.getDir("skateboard_gps", Context.MODE_PRIVATE), "shot-1.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val service = upload(shot)

        assertTrue(shadowOf(service).isStoppedBySelf)
        // The thumbnail is stored under session_thumbnail/ with the file's own name.
        assertEquals(listOf<Byte>(1, 2, 3), FirebaseStorage.FILES["session_thumbnail/shot-1.jpg"]!!.toList())
        val doc = FirebaseFirestore.STORE["ride_session/ride-1"]!!
        assertEquals("Ana", doc["createdUserName"])
        assertEquals(FirebaseAuth.getInstance().currentUser!!.uid, doc["createdUserId"])
        assertEquals("session_thumbnail/shot-1.jpg", doc["thumbNailPath"])
        // The geohash is taken from the first point, 52.0, 13.0.
        assertEquals(GeoHash(52.0, 13.0).geoHashString, doc["geoHash"])
        assertTrue(doc["serverTimestamp"] is Timestamp)
        assertEquals(3300.0, doc["totalDistance"])
        assertEquals(900_000L, doc["totalDuration"])
        assertEquals("Main Street", doc["createdLocation"])
        val batches = (0..1).map { FirebaseFirestore.STORE["ride_session/ride-1/location/$it"]!!["listOfLocations"] as List<*> }
        // 501 locations split into documents 0 and 1, holding 500 and 1. That last point is index
        // 500, at 52.0 + 500 × 0.0001 = 52.05.
        assertEquals(listOf(500, 1), batches.map { it.size })
        assertEquals(52.05, (batches[1][0] as Map<*, *>)["lat"] as Double, 1e-9)
        // A finished upload clears the waiting ride.
        assertNull(waiting.latestRideSession)
    }

    @Test
    fun failedThumbnailUploadIsLoggedOnceAndWritesNothing() {
        // The file never exists, so both the first attempt and the retry fail.
        val service = upload(File(TestApp.app.filesDir, "missing.jpg"))

        assertTrue(shadowOf(service).isStoppedBySelf)
        // Although the upload is tried twice, only one exception is recorded.
        assertEquals(1, FirebaseCrashlytics.EXCEPTIONS.size)
        assertTrue(FirebaseFirestore.STORE.isEmpty())
        assertTrue(FirebaseStorage.FILES.isEmpty())
        // The waiting ride is cleared even though nothing was uploaded.
        assertNull(waiting.latestRideSession)
    }

    /** The first attempt's failure waits on the main looper; the file appears before the retry. */
    @Test
    fun failedThumbnailUploadIsRetriedOnce() {
        // The file is not written yet; midway creates it before the retry.
        val shot = File(TestApp.app.getDir("skateboard_gps", Context.MODE_PRIVATE), "shot-2.jpg")
        upload(shot) { shot.writeBytes(byteArrayOf(4)) }

        assertTrue(FirebaseStorage.FILES.containsKey("session_thumbnail/shot-2.jpg"))
        assertTrue(FirebaseFirestore.STORE.containsKey("ride_session/ride-1"))
        // The retry succeeded, so the first failure was never recorded.
        assertTrue(FirebaseCrashlytics.EXCEPTIONS.isEmpty())
    }

    /** A second ride handed on while the first uploads replaces it, and the service waits for it. */
    @Test
    fun rideHandedOnDuringAnUploadIsStillUploaded() {
        val shot = File(TestApp.app.getDir("skateboard_gps", Context.MODE_PRIVATE), "shot-3.jpg").apply { writeBytes(byteArrayOf(5)) }
        // Both rides are handed on before the service runs. The same service then gets the second
        // intent as start id 2.
        val service = startService(handOn("ride-1", shot, 501)).withIntent(handOn("ride-2", shot, 2)).startCommand(0, 2).get()

        // A stop with id 2 shows the service stopped only after the second start, not after the
        // first ride's upload.
        assertTrue(TestApp.idleUntil(5000) { shadowOf(service).stopSelfId == 2 })
        assertTrue(FirebaseFirestore.STORE.containsKey("ride_session/ride-2"))
        assertNull(waiting.latestRideSession)
    }

    @Test
    fun trackedEventReachesAnalyticsWithNameAndParams() {
        // The tracker comes from the graph's provider. The event's fields reach the params with
        // their types: duration as a Long, distance as a Double.
        SessionComponentImpl.provideAnalyticsEvent(TestApp.component)
            .track(AnalyticEvent.SessionRecording.FinishSession(isSuccessful = "true", currentDuration = 60, currentDistance = 3300.0))

        val event = com.google.firebase.analytics.FirebaseAnalytics.EVENTS.single()
        assertEquals("FinishSession", event.name)
        assertEquals("true", event.params.getString("isSuccessful"))
        assertEquals(60L, event.params.getLong("currentDuration"))
        assertEquals(3300.0, event.params.getDouble("currentDistance"), 0.0)
    }
}
