package com.tordator.tracker

import android.content.DialogInterface
import android.content.Intent
import android.database.sqlite.SQLiteException
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.di.session.SessionComponentImpl
import app.myrides.viewmodel.RecordSessionViewModel
import app.session.model.SessionState
import app.user.model.MeasureUnit
import com.google.android.gms.location.LocationResult
import com.tordator.tracker.service.UploadFirebaseSessionService
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tordator.tracker.service.FusedLocationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.Locale

/** Recording a ride from GPS fixes to a saved ride. */
@RunWith(RobolectricTestRunner::class)
class RecordRideTest {
    /**
     * A getter, so each read returns the application of the current test, since Robolectric builds
     * a new one per test.
     */
    private val app get() = TestApp.app
    private val dao get() = TestApp.component.getDatabase().recordedSessionDao()

    @Before
    fun setUp() {
        TestApp.resetStubs()
        // Kilometres make the stats read km/h and km, and turn 1000 m into "1.0".
        TestApp.storeUser(unit = MeasureUnit.KiloMeter)
    }

    @Test
    @Config(shadows = [LisbonGeocoder::class])
    fun sixFixesAreShownFollowedAndSavedAsARide() {
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The "START" extra under fused_repo_switch starts the updates; startCommand uses start id
        // 1, and the later STOP arrives as id 2.
        val service = Robolectric.buildService(FusedLocationService::class.java,
            Intent().putExtra("fused_repo_switch", "START")).create().startCommand(0, 1)
        assertTrue(shadowOf(service.get()).lastForegroundNotification != null)
        // The service asks the GPS provider for one fix every 3000 ms, so the loop below moves the
        // clock 3 s per fix.
        assertEquals(3000L, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).single().intervalMillis)

        val activity = Robolectric.buildActivity(MapActivity::class.java).setup().get()
        var map: GoogleMap? = null
        (activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        // getMapAsync hands over the map through the main looper, so the test idles until the
        // callback has run.
        TestApp.idleUntil { map != null }
        val looper = shadowOf(Looper.getMainLooper())
        val route = (0 until 6).map { i ->
            if (i > 0) looper.idleFor(Duration.ofSeconds(3))
            // The user touches the map before the last fix: the camera stops following.
            if (i == 5) activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            // Fix i lies i × 200 m east, 3 s after the one before, so fix 5 is 1000 m and 15 s
            // from fix 0. At 8 m/s each speed reads 8 × 3.6 = 28.8 km/h. Idling after each fix
            // delivers it before the clock moves on.
            TestApp.fix(0.0, 8f, SystemClock.elapsedRealtime(), dEast = i * 200.0).also { shadowOf(locationManager).simulateLocation(it); looper.idle() }
                .let { LatLng(it.latitude, it.longitude) }
        }
        val stats = activity.findViewById<View>(R.id.session_stats_view)
        fun text(id: Int) = stats.findViewById<TextView>(id).text.toString()
        // The stats reach the views through other threads, so the test polls instead of reading
        // them at once.
        assertTrue(TestApp.idleUntil { text(R.id.duration_content) == "0:15" && text(R.id.distance_content) == "1.0" })
        assertEquals(listOf("28.8", "28.8", "28.8", "km/h", "km"), listOf(text(R.id.currentSpeed_content),
            text(R.id.topSpeed_content), text(R.id.averageSpeed_Content), text(R.id.topSpeed_unit), text(R.id.distance_unit)))
        // The route line holds the six fixes in the order they arrived.
        assertEquals(route, map!!.polylines.single().points)
        // The start dot (30 px) and the ride icon (80 px).
        assertEquals(listOf(route.first() to 30, route.last() to 80), map!!.markers.map { it.position to it.icon.bitmap.width })
        // Following stopped at the touch, so the camera stays on fix 4, the last fix that came in
        // before it.
        assertEquals(route[4], map!!.cameraPosition.target)
        activity.findViewById<View>(R.id.re_center_button).performClick()
        // Re-centring moves the camera to the newest fix and resumes following.
        assertEquals(route[5], map!!.cameraPosition.target)

        // Pause: STOP reaches the service, which drops the updates and stops.
        val controls = stats.findViewById<ViewGroup>(R.id.control_view)
        // Child 1 is the pause button. It starts the service again with a new intent, which
        // Robolectric only records, so the next line delivers that intent to the same service as
        // start id 2.
        controls.getChildAt(1).performClick()
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty())
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        // Once paused, child 0, the resume button, becomes visible, and its click queues a new
        // START intent.
        assertTrue(TestApp.idleUntil { controls.getChildAt(0).visibility == View.VISIBLE })
        controls.getChildAt(0).performClick()
        assertEquals("START", shadowOf(app).nextStartedService.getStringExtra("fused_repo_switch"))

        // Finish, then "save only".
        controls.getChildAt(2).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets the first dialog's handler show the second dialog before it is read.
        looper.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Saving runs off the main thread, so the test waits up to 5 s for the activity to finish.
        assertTrue(TestApp.idleUntil(5000) { activity.isFinishing })

        // Room refuses main-thread queries; single() also proves that exactly one ride was stored.
        val saved = TestApp.offMain { dao.loadAllRecordedSessions().single().let { dao.loadRecordedSessionWithLocations(it.createdSessionId).single() } }
        with(saved.session) {
            // Five gaps of 200 m make 1000 m. The 1 m tolerance absorbs the metres-to-degrees
            // rounding in TestApp.fix.
            assertEquals(1000.0, totalDistance, 1.0)
            // Five 3 s steps make 15 s; totalDuration is in milliseconds.
            assertEquals(15.0, totalDuration / 1000.0, 0.5)
            // The place comes from LisbonGeocoder's locality and country. The ride type is the one
            // storeUser stores by default.
            assertEquals(listOf(8f, 8f, "Lisbon, Portugal", "skateboard"), listOf(topSpeed, averageSpeed, createdLocation, rideType))
            assertTrue(File(screenShotUri).length() > 0)
        }
        assertEquals(route, saved.locations.map { LatLng(it.lat, it.lng) })
        // Only the four control actions are tracked as events, in the order they were pressed.
        assertEquals(listOf("Recenter", "PauseSession", "ResumeSession", "FinishSession"), TestApp.eventNames())
        assertEquals("true", FirebaseAnalytics.EVENTS.last().params.getString("isSuccessful"))
        // A successful save empties the repository's in-memory fixes.
        assertTrue(TestApp.component.sessionRepository.locations.isEmpty())
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun failedSaveShowsTheErrorAndKeepsTheRide() {
        // A single fix is fed straight to the repository, with no service or GPS provider
        // involved.
        TestApp.component.sessionRepository.onLocationResult(LocationResult.create(listOf(TestApp.fix(0.0, 8f, 1000))))
        // Without the locations table, writing the ride throws SQLiteException.
        TestApp.offMain { TestApp.component.getDatabase().openHelper.writableDatabase.execSQL("DROP TABLE recordedLocation") }
        val activity = Robolectric.buildActivity(MapActivity::class.java).setup().get()
        // Calls the save-only handler directly, with a shown dialog and button index 0, and skips
        // the finish dialog.
        activity.onSaveOnlyConfirmed(AlertDialog.Builder(activity).show(), 0)
        assertTrue(TestApp.idleUntil(5000) { FirebaseAnalytics.EVENTS.isNotEmpty() })
        assertEquals("false", FirebaseAnalytics.EVENTS.single().params.getString("isSuccessful"))
        assertTrue(FirebaseCrashlytics.EXCEPTIONS.last() is SQLiteException)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)
        assertTrue(activity.findViewById<View>(R.id.session_stats_view).isEnabled && !activity.isFinishing)
        // After the failure the repository still holds its one fix.
        assertEquals(1, TestApp.component.sessionRepository.locations.size)
    }

    @Test
    fun uploadChosenHandsOnlyRidesOfAtLeast3200mToTheUpload() {
        val repo = TestApp.component.sessionRepository
        // The view model comes from the graph's own factory map, so it shares the repository used
        // above.
        val model = (TestApp.component.componentBuilder.build() as SessionComponentImpl.ViewModelsComponentImpl)
            .createViewModelMap().create(RecordSessionViewModel::class.java)
        var idle = 0
        // Each recording ends by returning to IdleState once; the counter shows when it has
        // finished.
        model.state.observeForever { if (it == SessionState.IdleState) idle++ }
        fun ride(metres: Double) {
            // Two fixes 399 s apart and the given number of metres apart northwards make a ride of
            // about that length.
            repo.onLocationResult(LocationResult.create(listOf(TestApp.fix(0.0, 8f, 1000), TestApp.fix(metres, 8f, 400_000))))
            model.recordSession(null, true)
            // Waits for exactly one more IdleState than before this ride.
            val done = idle + 1
            assertTrue(TestApp.idleUntil(5000) { idle == done })
        }
        // 3100 m is under the 3200 m limit, so the ride gets a toast and no upload service, but is
        // still saved, as the count of 1 shows.
        ride(3100.0)
        assertEquals("The session is too short to upload", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(1, TestApp.offMain { dao.loadAllRecordedSessions() }.size)
        // 3300 m is enough: the upload service is started, the local repository holds the ride,
        // and a second row is saved.
        ride(3300.0)
        assertEquals(UploadFirebaseSessionService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(3300.0, TestApp.component.localRepository.stats!!.session.totalDistance, 1.0)
        assertEquals(2, TestApp.offMain { dao.loadAllRecordedSessions() }.size)
    }
}

/** The geocoding service: every point lies in Lisbon. */
@Implements(Geocoder::class)
class LisbonGeocoder {
    @Implementation
    fun getFromLocation(lat: Double, lng: Double, max: Int) = listOf(Address(Locale.US).apply { locality = "Lisbon"; countryName = "Portugal" })
}
