/*
 * Acts on the location-settings outcome for the home screen. When no change is needed, it records
 * a start-session event, starts FusedLocationService with a START extra unless a session is
 * already being tracked, and opens MapActivity. When a settings change was requested, it records
 * that event. An unknown outcome does nothing.
 */
package app.myride.ui

import android.content.Intent
import com.tordator.analytic.event.AnalyticEvent
import com.tordator.tracker.MapActivity
import com.tordator.tracker.service.FusedLocationService
import location.settings.LocationSettingsChecker.SettingsCallback
import location.settings.LocationSettingsChecker.SettingsCallback.SettingsResult

class HomeSettingsCallback(private val fragment: HomeFragment) : SettingsCallback {

    override fun onResult(result: SettingsResult) {
        when (result) {
            SettingsResult.NO_ACTION_REQUIRE -> {
                // Analytics defaults match the permission branch: duration 0, distance 0.0 and
                // ride type "Unknown" when values are absent.
                with(fragment.viewModelOf()) {
                    val duration = totalStats.value?.totalDuration ?: 0L
                    val distance = totalStats.value?.totalDistance ?: 0.0
                    val ridingType = userInfo.value?.rideType?.toAnalyticsName() ?: "Unknown"
                    analyticsTracker.track(AnalyticEvent.Homepage.StartSession(duration, distance, ridingType))
                }
                val viewModel = fragment.viewModelOf()
                val context = fragment.requireContext()
                with(viewModel.sessionController) {
                    // blockingFirst blocks the calling thread until the repository emits, and
                    // throws if the stream completes without a value.
                    val isSessionTracking = ongoingSessionStatsRepository.isSessionTracking("")
                        .blockingFirst()
                    if (!isSessionTracking) {
                        // ask the fused location service to start
                        val intent = Intent(this.context, FusedLocationService::class.java)
                        intent.putExtra("fused_repo_switch", "START")
                        this.context.startService(intent)
                    }
                }
                // MapActivity opens whether or not the service was just started.
                val intent = Intent(context, MapActivity::class.java)
                context.startActivity(intent)
            }

            SettingsResult.REQUEST_SETTING_CHANGE -> {
                with(fragment.viewModelOf()) {
                    val duration = totalStats.value?.totalDuration ?: 0L
                    val distance = totalStats.value?.totalDistance ?: 0.0
                    val ridingType = userInfo.value?.rideType?.toAnalyticsName() ?: "Unknown"
                    analyticsTracker.track(AnalyticEvent.PermissionRequest.RequestLocationSetting(duration, distance, ridingType))
                }
            }

            SettingsResult.UNKNOWN -> {

            }
        }
    }
}
