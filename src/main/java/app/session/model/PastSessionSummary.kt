/*
 * Summarizes a past session's speeds, duration, distance, screenshot and extra context;
 * totalDistance is an alias for distance.
 */
package app.session.model

import j.i.e.model.SessionAdditionalContext

data class PastSessionSummary(
    val sessionId: String,
    val topSpeed: Float,
    val averageSpeed: Float,
    val duration: Long,
    val distance: Double,
    val screenShotUri: String,
    val sessionAdditionalContext: SessionAdditionalContext
) {
    val totalDistance get() = distance
}
