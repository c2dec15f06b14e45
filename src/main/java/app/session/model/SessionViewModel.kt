/*
 * Snapshot of a session's live and summary figures plus whether recording is in progress.
 */
package app.session.model

data class SessionViewModel(
    val currentSpeed: Float,
    val topSpeed: Float,
    val averageSpeed: Float,
    val duration: Long,
    val distance: Double,
    val isSessionInProgress: Boolean,
) {
    /**
     * Takes the same values in a different argument order and maps recording to
     * isSessionInProgress.
     */
    constructor(topSpeed: Float, averageSpeed: Float, currentSpeed: Float, distance: Double, duration: Long, recording: Boolean) : this(currentSpeed, topSpeed, averageSpeed, duration, distance, recording)
}
