package app.core.tracker

import com.tordator.tracker.MapActivity

/**
 * Opens the finish dialogs, which end in onSaveOnlyConfirmed or onUploadConfirmed.
 */
class FinishClickListener(private val activity: MapActivity) : () -> Unit {
    override fun invoke() = activity.confirmFinish()
}
