/*
 * Computes live statistics for one ongoing session from fused location callbacks. Each fix goes
 * through the location processor and then through top speed, average speed and distance steps, and
 * each step publishes a new SessionInfo into one BehaviorSubject. Every observe method maps and
 * deduplicates that subject. Duration comes from a one-second ticker that reads the running
 * startTime plus checkDuration, which is the time banked by stopSession. A second subject counts
 * fixes, speed samples and distance updates, and clear resets all of this shared state, including
 * the processor's lastLocation that processTopSpeed writes.
 */
package app.session.data

import android.location.Location
import android.os.SystemClock
import android.util.Log
import app.scheduler.SchedulerProvider
import app.session.domain.SessionController
import app.session.domain.SessionStatsRepository
import app.session.model.SessionInfo
import app.session.model.StatsCounter
import time.Clock
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlin.math.max
import tracking.LocationProcessor

class OngoingSessionStatsRepository constructor(
        sessionId: String,
        private val locationProcessor: LocationProcessor,
        private val myClock: Clock,
        private val myScheduler: SchedulerProvider
) : LocationCallback(), SessionStatsRepository, SessionController, OngoingSessionStats {

    /**
     * Sentinel meaning the clock is not running; calculateDuration then returns only the banked
     * checkDuration.
     */
    private val unsetTime = -9999L

    /**
     * Latest session state; every step reads value and pushes a modified copy, so steps see each
     * other's results in order.
     */
    private val sessionInfoSubject = BehaviorSubject.createDefault(SessionInfo())
    private val statsSubject = BehaviorSubject.createDefault(StatsCounter())
    /**
     * Milliseconds of running time banked from earlier start/stop cycles, because elapsedRealtime
     * is in milliseconds.
     */
    private var checkDuration = 0L
    /**
     * Holds the first fix and every fix accepted by processDistance, because only those change
     * lastCheckLocation.
     */
    override val locations = mutableListOf<Location>()

    override fun observeDuration(sessionId: String): Observable<Long> {
        // Polls once a second on the computation scheduler; while stopped the value repeats, so
        // distinctUntilChanged emits nothing new.
        return Observable.interval(1, TimeUnit.SECONDS, myScheduler.computation())
                .map { sessionInfoSubject.value.calculateDuration() }
                .distinctUntilChanged()
    }

    private fun SessionInfo.calculateDuration(): Long {
        // Example: startTime 10_000, now 15_000 and checkDuration 3_000 give 8_000 ms.
        return if (startTime == unsetTime) checkDuration else (SystemClock.elapsedRealtime() - startTime) + checkDuration
    }

    /**
     * Starts the duration clock and marks the session in progress; a running clock is left as is.
     */
    fun startSession() {
        if (sessionInfoSubject.value!!.startTime == unsetTime) {
            // elapsedRealtime is monotonic, so wall-clock changes do not distort the duration.
            sessionInfoSubject.onNext(sessionInfoSubject.value!!.copy(startTime = SystemClock.elapsedRealtime(), isSessionInProgress = true))
        }
    }

    /**
     * Keeps the time run so far in checkDuration, stops the clock and marks the session paused.
     */
    fun stopSession() {
        // Must run before startTime is reset, since calculateDuration needs the running startTime;
        // e.g. 3_000 banked plus 5_000 running becomes 8_000.
        checkDuration = sessionInfoSubject.value!!.calculateDuration()
        sessionInfoSubject.onNext(sessionInfoSubject.value!!.copy(startTime = unsetTime, isSessionInProgress = false))
    }

    override fun observeTopSpeed(sessionId: String): Observable<Float> {
        // hide() exposes the subject read-only, and each stat stream emits only when its own field
        // changes.
        return sessionInfoSubject.hide().map(SessionInfo::topSpeed).distinctUntilChanged()
    }

    override fun observeAverageSpeed(sessionId: String): Observable<Float> {
        return sessionInfoSubject.hide().map(SessionInfo::averageSpeed).distinctUntilChanged()
    }

    override fun clear() {
        checkDuration = 0L
        locations.clear()
        // Without this, the next session's first fix would be speed-checked against the previous
        // session's last fix.
        locationProcessor.lastLocation = null
        sessionInfoSubject.onNext(SessionInfo())
        statsSubject.onNext(StatsCounter())
    }

    override fun observeCurrentSpeed(sessionId: String): Observable<Float> {
        return sessionInfoSubject.hide().map(SessionInfo::currentSpeed).distinctUntilChanged()
    }

    override fun observeDistance(sessionId: String): Observable<Double> {
        return sessionInfoSubject.hide().map(SessionInfo::distance).distinctUntilChanged()
    }

    override fun observeIsSessionInProgress(sessionId: String): Observable<Boolean> {
        return sessionInfoSubject.hide()
                .map(SessionInfo::isSessionInProgress)
                .distinctUntilChanged()
    }

    /**
     * Plain aliases of the observe methods; isRecording and isSessionTracking return the same
     * stream.
     */
    fun topSpeed(sessionId: String) = observeTopSpeed(sessionId)
    fun averageSpeed(sessionId: String) = observeAverageSpeed(sessionId)
    fun currentSpeed(sessionId: String) = observeCurrentSpeed(sessionId)
    fun distance(sessionId: String) = observeDistance(sessionId)
    fun duration(sessionId: String) = observeDuration(sessionId)
    fun isRecording(sessionId: String) = observeIsSessionInProgress(sessionId)
    fun isSessionTracking(sessionId: String) = observeIsSessionInProgress(sessionId)

    override fun observeLastLocation(): Observable<Location> {
        // RxJava 3 cannot emit null from map, so a missing location becomes EmptyLocation and is
        // filtered out; nothing emits before the first fix.
        return sessionInfoSubject.hide().map { it.getLastCheckLocation() }.filter(::isNotEmptyLocation).distinctUntilChanged()
    }

    private fun SessionInfo.getLastCheckLocation(): Location {
        return lastCheckLocation ?: EmptyLocation
    }

    private fun isNotEmptyLocation(location: Location): Boolean {
        return location != EmptyLocation
    }


    /**
     * Fixes in a batch are applied one by one, each through all four steps, because every step
     * builds on the value left by the previous one.
     */
    override fun onLocationResult(result: LocationResult?) {
        result?.let {
            result.locations.forEach { location: Location ->
                val oldSessionInfo=sessionInfoSubject.value
                // The processor's output becomes the base state; the later steps call process
                // again on that state to read currentSpeed.
                sessionInfoSubject.onNext(locationProcessor.process(location, sessionInfoSubject.value))
                sessionInfoSubject.onNext(sessionInfoSubject.value.processTopSpeed(location))
                sessionInfoSubject.onNext(sessionInfoSubject.value.processAverageSpeed(location))
                sessionInfoSubject.onNext(sessionInfoSubject.value.processDistance(location))

                val newSessionInfo=sessionInfoSubject.value
                statsSubject.onNext(statsSubject.value.copy(locationCount = statsSubject.value.locationCount + 1))
                // SessionInfo.count grows only when processAverageSpeed saw a nonzero speed, so
                // speedCount mirrors the number of averaged samples.
                if(newSessionInfo.count !=oldSessionInfo.count){
                    statsSubject.onNext(statsSubject.value.copy(speedCount= newSessionInfo.count))
                }
                // The distance changes only when processDistance accepted the move as real.
                if(newSessionInfo.distance !=oldSessionInfo.distance){
                    statsSubject.onNext(statsSubject.value.copy(distanceCount= statsSubject.value.distanceCount + 1))
                }
                // lastCheckLocation changes on the first fix or on an accepted move, and only
                // those fixes are stored.
                if(oldSessionInfo.lastCheckLocation !=sessionInfoSubject.value.lastCheckLocation){
                    locations.add(location)
                }
            }
        } ?: Log.e("Location", "OngoingSessionStatsRepository locationResult is null")
    }

    private fun SessionInfo.processTopSpeed(location: Location): SessionInfo {
        // A speed reached by an implausible acceleration is not counted.
        val currentSpeed = locationProcessor.process(location, this).currentSpeed
                .takeIf { isValidSpeedChange(location, locationProcessor.lastLocation) } ?: 0F
        // Example: with top 8, a speed of 9.5 gives 9.5 and a speed of 7 keeps 8; a rejected speed
        // becomes 0F and never wins.
        val topSpeed = currentSpeed.takeIf { it > topSpeed } ?: topSpeed
        // Updated even when the speed was rejected, so the next check compares against this fix;
        // isValidSpeedChange has already read the old value above.
        locationProcessor.lastLocation = location
        return copy(topSpeed = topSpeed)
    }

    // Accepts a slowdown, or a speed gain of at most 2.2 per second since the previous fix.
    private fun isValidSpeedChange(newLocation: Location, lastLocation: Location?): Boolean {
        // The first fix has nothing to compare against and is accepted.
        if (lastLocation == null) return true
        // Location.time is in milliseconds, so this yields seconds.
        val seconds = (newLocation.time - lastLocation.time).toDouble() / 1000
        val speedChange = newLocation.speed - lastLocation.speed
        // Fixes with the same timestamp are rejected, which also avoids dividing by zero.
        if (seconds == 0.0) return false
        // Location.speed is in m/s, so the limit is 2.2 m/s²; e.g. 5 to 7 m/s in 0.5 s is 4 and is
        // rejected, while 5 to 6 in 1 s is 1 and is accepted.
        return speedChange <= 0F || speedChange / seconds <= 2.2
    }

    private fun SessionInfo.processAverageSpeed(location: Location): SessionInfo {

        val processor = locationProcessor.process(location, this)

        // Running mean over nonzero speeds only; e.g. average 4 over count 3 with a new 8 gives
        // (12 + 8) / 4 = 5.
        val averageSpeed = processor.currentSpeed.takeIf {processor.currentSpeed != 0F}?.let { currentSpeed ->
            val totalSpeed = averageSpeed * count + currentSpeed
            totalSpeed / (count + 1)
        } ?: averageSpeed


        // Stationary fixes (speed 0) leave both the average and count untouched.
        return copy(averageSpeed = averageSpeed, count = if (processor.currentSpeed != 0F) count + 1 else count)
    }

    // Movements within the GPS accuracy or while nearly standing still are ignored.
    private fun SessionInfo.processDistance(location: Location): SessionInfo {
        // The first fix only becomes the anchor and adds no distance.
        return lastCheckLocation
                ?.let {
                    // distanceTo returns metres.
                    val distance = location.distanceTo(it).toDouble()

                    // Example: accuracies of 10 m and 15 m make a 12 m move noise, while a 20 m
                    // move counts if either speed exceeds 0.5 m/s.
                    val maxAccuracyDistance = max(it.accuracy, location.accuracy)
                    val isModerate = it.speed <= 0.5f && location.speed <= 0.5f
                    val isNoise = distance <= maxAccuracyDistance || isModerate
                    if (isNoise) {
                        // The anchor is kept, so small steps accumulate against it until they
                        // exceed the accuracy radius.
                        this
                    } else {
                        val distance = location.distanceTo(it).toDouble()
                        // An accepted move adds its length and makes this fix the new anchor.
                        copy(distance = this.distance + distance, lastCheckLocation = location)
                    }
                }
                ?: copy(lastCheckLocation = location)
    }


    /**
     * Placeholder used only to carry "no location" through map and then filter it out.
     */
    private object EmptyLocation : Location("EmptyLocation")
}
