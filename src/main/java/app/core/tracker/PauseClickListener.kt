package app.core.tracker

import com.tordator.analytic.event.AnalyticEvent
import com.tordator.tracker.MapActivity

/**
 * Pauses the session: FusedLocationService STOP, tracked as PauseSession.
 */
class PauseClickListener(private val activity: MapActivity) : () -> Unit {
    override fun invoke() = activity.switchSession("STOP", AnalyticEvent.SessionRecording::PauseSession)
}
