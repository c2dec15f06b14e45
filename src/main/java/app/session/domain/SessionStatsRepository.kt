package app.session.domain

import io.reactivex.rxjava3.core.Observable

/**
 * Live stats of the ongoing session: durations in milliseconds, distances in metres, speeds in
 * metres per second.
 */
interface SessionStatsRepository {
    fun observeDuration(sessionId: String): Observable<Long>
    fun observeTopSpeed(sessionId: String): Observable<Float>
    fun observeAverageSpeed(sessionId: String): Observable<Float>
    fun observeCurrentSpeed(sessionId: String): Observable<Float>
    fun observeDistance(sessionId: String): Observable<Double>
    fun observeIsSessionInProgress(sessionId: String): Observable<Boolean>
}
