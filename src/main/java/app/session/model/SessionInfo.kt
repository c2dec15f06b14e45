package app.session.model

import android.location.Location

/**
 * The ongoing session's stats: speeds in metres per second, distance in metres. count is the number
 * of nonzero speeds in averageSpeed, lastCheckLocation the fix the distance was last measured from,
 * startTime the elapsedRealtime of the last start, or -9999 while stopped.
 */
data class SessionInfo(
    val currentSpeed: Float = 0F,
    val topSpeed: Float = 0F,
    val averageSpeed: Float = 0F,
    val count: Int = 0,
    val distance: Double = 0.0,
    val lastCheckLocation: Location? = null,
    val startTime: Long = -9999L,
    val isSessionInProgress: Boolean = false,
)
