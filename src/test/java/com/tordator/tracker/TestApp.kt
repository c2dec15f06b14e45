package com.tordator.tracker

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Looper
import androidx.fragment.app.Fragment
import app.core.data.model.UserInfo
import app.di.session.SessionComponentImpl
import app.model2.RideType
import app.recording.RecordedLocation
import app.recording.RecordedSession
import app.user.model.MeasureUnit
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors

/** Shared test set-up: the app's own graph, its stored user and rides, and the stand-ins' state. */
object TestApp {
    val app: MyApp get() = RuntimeEnvironment.getApplication() as MyApp
    val component: SessionComponentImpl get() = app.appComponent as SessionComponentImpl

    /** The stand-ins keep static state across tests in one JVM. */
    fun resetStubs() {
        FirebaseFirestore.reset()
        FirebaseStorage.FILES.clear()
        FirebaseAnalytics.EVENTS.clear()
        FirebaseCrashlytics.EXCEPTIONS.clear()
        FirebaseCrashlytics.LOGS.clear()
    }

    fun storeUser(name: String = "Ana", rideType: RideType = RideType.SKATEBOARD, unit: MeasureUnit = MeasureUnit.KiloMeter) =
        component.userInfoRepository.saveUserInfo(UserInfo(name = name, rideType = rideType, measureUnit = unit))

    /** Saves a ride and its locations through the app's DAO (Room refuses the main thread). */
    fun saveRide(
        id: String, distance: Double, duration: Long, date: Long = 1_700_000_000_000,
        points: List<Pair<Double, Double>> = emptyList(), topSpeed: Float = 10f, place: String = "Main Street", thumbnail: String = ""
    ) = offMain {
        component.getDatabase().recordedSessionDao().insert(
            RecordedSession(0, id, topSpeed, topSpeed / 2, distance, duration, thumbnail, date, place, RideType.SKATEBOARD.key),
            points.mapIndexed { i, (lat, lng) -> RecordedLocation(0, id, lat, lng, 0.0, i.toFloat()) })
    }

    fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    /** Runs the main looper until [done] holds (work hops through Rx threads), at most [millis]. */
    fun idleUntil(millis: Long = 3000, done: () -> Boolean): Boolean {
        repeat((millis / 20).toInt()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Waits for [activity] to start another activity. */
    fun nextStarted(activity: Activity, millis: Long = 2000): Intent? {
        var next: Intent? = null
        idleUntil(millis) { next = shadowOf(activity).nextStartedActivity; next != null }
        return next
    }

    /** A GPS fix: [dNorth] and [dEast] metres from a fixed street corner, at [millis] on both clocks. */
    fun fix(dNorth: Double, speed: Float, millis: Long, accuracy: Float = 5f, dEast: Double = 0.0) = Location("gps").apply {
        latitude = 38.7 + dNorth / 111_009.0; longitude = -9.14 + dEast / 86_950.0
        this.speed = speed; this.accuracy = accuracy; time = millis; elapsedRealtimeNanos = millis * 1_000_000
    }

    /** Destroys and recreates [fragment]'s view, as the back stack does. */
    fun recreateView(fragment: Fragment) = fragment.parentFragmentManager.run {
        beginTransaction().detach(fragment).commitNow()
        beginTransaction().attach(fragment).commitNow()
    }

    fun eventNames(): List<String> = FirebaseAnalytics.EVENTS.map { it.name }
}
