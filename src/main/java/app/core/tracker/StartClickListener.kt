package app.core.tracker

import com.tordator.analytic.event.AnalyticEvent
import com.tordator.tracker.MapActivity

/**
 * Resumes the session: FusedLocationService START, tracked as ResumeSession.
 */
class StartClickListener(private val activity: MapActivity) : () -> Unit {
    override fun invoke() = activity.switchSession("START", AnalyticEvent.SessionRecording::ResumeSession)
}
