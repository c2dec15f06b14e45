/*
 * Feeds location fixes straight into the session repository's onLocationResult and reads the first
 * value of its observables, checking how top speed, average speed, distance and duration are
 * derived. fix builds a Location from a position in metres, a speed, a time and an optional
 * accuracy. The duration test drives the repository's clock by advancing the main looper instead.
 */
package com.tordator.tracker

import android.location.Location
import android.os.Looper
import com.google.android.gms.location.LocationResult
import com.tordator.tracker.TestApp.fix
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The ongoing ride's speed, distance and duration rules (OngoingSessionStatsRepository). */
@RunWith(RobolectricTestRunner::class)
class OngoingSessionStatsRepositoryTest {
    /**
     * A getter, so each use reads TestApp.component afresh instead of keeping an instance from
     * before resetStubs.
     */
    private val repo get() = TestApp.component.sessionRepository

    @Before
    fun setUp() = TestApp.resetStubs()

    private fun feed(vararg fixes: Location) = fixes.forEach { repo.onLocationResult(LocationResult.create(listOf(it))) }

    @Test
    fun topSpeedSkipsImplausibleGainsAndAverageCountsMovingFixesOnly() {
        // 5, then +5 m/s in 1 s (too fast), a slowdown to 7, +2 m/s in 1 s, a stop, and a fix at the stop's time.
        feed(fix(0.0, 5f, 1000), fix(5.0, 10f, 2000), fix(15.0, 7f, 3000), fix(22.0, 9f, 4000), fix(31.0, 0f, 5000), fix(31.0, 9.5f, 5000))
        assertEquals(9.5f, repo.observeCurrentSpeed("").blockingFirst())
        // Top speed is 9: 10 is rejected as +5 m/s within one second, 9 (+2 m/s in a second) is
        // accepted, and 9.5 shares the stop's time, so no time has passed for it.
        assertEquals(9f, repo.observeTopSpeed("").blockingFirst())
        // The average leaves out only the 0 m/s stop: (5 + 10 + 7 + 9 + 9.5) / 5 = 8.1, so fixes
        // rejected for top speed still count here.
        assertEquals((5 + 10 + 7 + 9 + 9.5f) / 5, repo.observeAverageSpeed("").blockingFirst(), 0.001f)
    }

    @Test
    fun distanceLeavesOutMovesWithinAccuracyAndWhileStanding() {
        feed(fix(0.0, 3f, 1000, accuracy = 10f), fix(8.0, 3f, 4000, accuracy = 10f), // within 10 m: left out
            fix(16.0, 3f, 7000, accuracy = 10f), // 16 m from the first check point
            fix(46.0, 0.3f, 10000), fix(76.0, 0.2f, 13000), // both standing: drift left out
            fix(106.0, 4f, 16000))
        // 106 m is 16 + 30 + 60 over the stored points 0, 16, 46 and 106; the fixes at 8 and 76 m
        // add nothing.
        assertEquals(106.0, repo.observeDistance("").blockingFirst(), 0.5)
        // Maps each stored latitude back to metres north of 38.7° at 111,009 m per degree, which
        // gives back the first argument of fix.
        assertEquals(listOf(0.0, 16.0, 46.0, 106.0), repo.locations.map { Math.round((it.latitude - 38.7) * 111_009.0).toDouble() })
    }

    @Test
    fun durationCountsRunningTimeOnlyAndClearResetsTheRide() {
        val looper = shadowOf(Looper.getMainLooper())
        repo.startSession(); looper.idleFor(Duration.ofSeconds(10))
        repo.stopSession(); looper.idleFor(Duration.ofSeconds(5))
        repo.startSession(); looper.idleFor(Duration.ofSeconds(2))
        repo.startSession() // a repeated START keeps the running clock
        looper.idleFor(Duration.ofSeconds(1))
        // 10 s + 2 s + 1 s of running; the 5 s stopped gap isn't counted, and the repeated start
        // doesn't restart the clock.
        assertEquals(13_000L, repo.observeDuration("").blockingFirst())
        assertEquals(true, repo.observeIsSessionInProgress("").blockingFirst())
        feed(fix(0.0, 5f, 1000), fix(50.0, 5f, 4000))
        // Fixes are fed first so that clear has a distance, a speed and locations to reset.
        repo.clear()
        assertEquals(listOf(0L, 0.0, 0f, false, 0), listOf(repo.observeDuration("").blockingFirst(), repo.observeDistance("").blockingFirst(),
            repo.observeTopSpeed("").blockingFirst(), repo.observeIsSessionInProgress("").blockingFirst(), repo.locations.size))
    }
}
