/*
 * Turns each analytics event into a Firebase Analytics log entry. track builds a parameter bundle
 * from the event's fields, choosing the keys by the event's subtype, then logs it under the event
 * class's simple name. Calls pass from callers through the EventTracker interface into the
 * injected FirebaseAnalytics instance. No state is kept between calls.
 */
package app.analytics.firebase

import com.google.firebase.analytics.FirebaseAnalytics
import com.tordator.analytic.event.AnalyticEvent
import app.analytics.param.CustomParamBuilder
import com.google.firebase.analytics.ktx.ParametersBuilder

class FirebaseEventTracker(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val firebaseCustomParamBuild: CustomParamBuilder,
) : EventTracker {
    /**
     * Parameters are built first and logged once afterwards, so every call makes exactly one
     * logEvent call. An event that matches no branch is still logged, with an empty bundle.
     */
    override fun track(event: AnalyticEvent) {

        // ParametersBuilder collects typed key-value pairs into the Bundle exposed as bundle,
        // which the log call below reads once apply has finished.
        val params = ParametersBuilder().apply {

            // Subtypes with empty branches, such as the granted and denied results, are still
            // logged, only without parameters.
            when (event) {
                is AnalyticEvent.Onboarding.NameStepComplete -> {
                    param("name", event.name)
                }
                is AnalyticEvent.Onboarding.RideTypeComplete -> {
                    param("rideType", event.rideType)
                }
                is AnalyticEvent.Onboarding.MetricStepComplete -> {
                    param("metric", event.metric)
                }
                is AnalyticEvent.PermissionRequest.RequestLocationPermission -> {
                    // The same three keys, totalDuration, totalDistance and rideType, recur for
                    // the location setting, start session and rating prompt events below.
                    param("totalDuration", event.totalDuration)
                    param("totalDistance", event.totalDistance)
                    param("rideType", event.rideType)
                }
                is AnalyticEvent.PermissionRequest.RequestLocationPermissionGranted -> {}
                is AnalyticEvent.PermissionRequest.RequestLocationPermissionDenied -> {}
                is AnalyticEvent.PermissionRequest.RequestLocationSetting -> {
                    param("totalDuration", event.totalDuration)
                    param("totalDistance", event.totalDistance)
                    param("rideType", event.rideType)
                }
                is AnalyticEvent.PermissionRequest.RequestLocationSettingGranted -> {}
                is AnalyticEvent.PermissionRequest.RequestLocationSettingDenied -> {}
                is AnalyticEvent.Homepage.StartSession -> {
                    param("totalDuration", event.totalDuration)
                    param("totalDistance", event.totalDistance)
                    param("rideType", event.rideType)
                }
                is AnalyticEvent.Homepage.ViewPastSessionList -> {
                    // No event fields are read here: fixed zeros are sent under the same keys
                    // StartSession uses, and the literal 0 takes the builder's Long overload.
                    param("totalDuration", 0)
                    param("totalDistance", 0.0)
                    param("rideType", null)
                }
                is AnalyticEvent.Homepage.ShowRatingPromptDialog -> {
                    param("totalDuration", event.totalDuration)
                    param("totalDistance", event.totalDistance)
                    param("rideType", event.rideType)
                }
                is AnalyticEvent.PastSessionDetail.ViewPastSessionDetail -> {
                    // ParametersBuilder accepts Long but not Int, so integer counts and positions
                    // are widened with toLong(); for example, a position of 3 is sent as 3L.
                    param("totalSessionCount", event.totalSessionCount.toLong())
                    param("sessionPosition", event.sessionPosition.toLong())
                    param("sessionDistance", event.sessionDistance)
                    param("sessionDate", event.sessionDate)
                    param("sessionLocation", event.sessionLocation)
                }
                is AnalyticEvent.PastSessionDetail.DeletePastSession -> {
                    param("topSpeed", event.topSpeed)
                    param("averageSpeed", event.averageSpeed)
                    param("duration", event.duration)
                    param("distance", event.distance)
                    param("createdLocation", event.createdLocation)
                    param("createdDate", event.createdDate)
                    param("rideType", event.rideType)
                }
                is AnalyticEvent.PastSessionDetail.ScrubSpeed -> {
                    param("index", event.index.toLong())
                    param("source", event.source)
                }
                is AnalyticEvent.Setting.ChangeName -> {
                    // Every settings change logs the old and new values under from and to, so only
                    // the event name tells a name change from a ride type or metric change.
                    param("from", event.from)
                    param("to", event.to)
                }
                is AnalyticEvent.Setting.ChangeRideType -> {
                    param("from", event.from)
                    param("to", event.to)
                }
                is AnalyticEvent.Setting.ChangeMetric -> {
                    param("from", event.from)
                    param("to", event.to)
                }
                is AnalyticEvent.SessionRecording.PauseSession -> {
                    // Recording events report running values under current-prefixed keys, separate
                    // from the total-prefixed keys of the homepage and permission events.
                    param("currentDuration", event.currentDuration)
                    param("currentDistance", event.currentDistance)
                }
                is AnalyticEvent.SessionRecording.ResumeSession -> {
                    param("currentDuration", event.currentDuration)
                    param("currentDistance", event.currentDistance)
                }
                is AnalyticEvent.SessionRecording.Recenter -> {
                    param("currentDuration", event.currentDuration)
                    param("currentDistance", event.currentDistance)
                }
                is AnalyticEvent.SessionRecording.FinishSession -> {
                    param("currentDuration", event.currentDuration)
                    param("currentDistance", event.currentDistance)
                    // isSuccessful is sent only by FinishSession.
                    param("isSuccessful", event.isSuccessful)
                }
                is AnalyticEvent.DiscoverySession.DiscoverySessionClick -> {
                    param("duration", event.duration)
                    param("distance", event.distance)
                    param("averageSpeed", event.averageSpeed)
                }
                is AnalyticEvent.DiscoverySession.DiscoverySessionScroll -> {
                    param("dataSize", event.dataSize)
                }
                is AnalyticEvent.DiscoverySession.ScrubSpeed -> {
                    // Unlike PastSessionDetail.ScrubSpeed, this branch sends no source. Both
                    // classes share the simple name ScrubSpeed, so they are logged under one event
                    // name, and only the presence of source tells them apart.
                    param("index", event.index.toLong())
                }
            }
        }

        // javaClass.simpleName drops the enclosing types, so Homepage.StartSession is logged as
        // just StartSession.
        firebaseAnalytics.logEvent(event.javaClass.simpleName, params.bundle)
    }
}
