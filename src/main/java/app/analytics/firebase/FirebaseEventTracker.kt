package app.analytics.firebase

import com.google.firebase.analytics.FirebaseAnalytics
import com.tordator.analytic.event.AnalyticEvent
import app.analytics.param.CustomParamBuilder
import j.e.c.g.b.b

class FirebaseEventTracker(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val firebaseCustomParamBuild: CustomParamBuilder,
) : EventTracker {
    override fun track(event: AnalyticEvent) {

        // a = double param, b = long param, c = string param
        val params = b().apply {

            // An event with an empty branch, or no branch, is still logged, just with no
            // parameters.
            when (event) {
                is AnalyticEvent.Onboarding.NameStepComplete -> {
                    c("name", event.name)
                }
                is AnalyticEvent.Onboarding.RideTypeComplete -> {
                    c("rideType", event.rideType)
                }
                is AnalyticEvent.Onboarding.MetricStepComplete -> {
                    c("metric", event.metric)
                }
                is AnalyticEvent.PermissionRequest.RequestLocationPermission -> {
                    // Permission and setting requests carry the same duration, distance and
                    // ride-type keys as StartSession.
                    b("totalDuration", event.totalDuration)
                    a("totalDistance", event.totalDistance)
                    c("rideType", event.rideType)
                }
                is AnalyticEvent.PermissionRequest.RequestLocationPermissionGranted -> {}
                is AnalyticEvent.PermissionRequest.RequestLocationPermissionDenied -> {}
                is AnalyticEvent.PermissionRequest.RequestLocationSetting -> {
                    b("totalDuration", event.totalDuration)
                    a("totalDistance", event.totalDistance)
                    c("rideType", event.rideType)
                }
                is AnalyticEvent.PermissionRequest.RequestLocationSettingGranted -> {}
                is AnalyticEvent.PermissionRequest.RequestLocationSettingDenied -> {}
                is AnalyticEvent.Homepage.StartSession -> {
                    b("totalDuration", event.totalDuration)
                    a("totalDistance", event.totalDistance)
                    c("rideType", event.rideType)
                }
                is AnalyticEvent.Homepage.ViewPastSessionList -> {
                    // Fixed zeros and a null ride type keep the same three keys as the other
                    // Homepage events.
                    b("totalDuration", 0)
                    a("totalDistance", 0.0)
                    c("rideType", null)
                }
                is AnalyticEvent.Homepage.ShowRatingPromptDialog -> {
                    b("totalDuration", event.totalDuration)
                    a("totalDistance", event.totalDistance)
                    c("rideType", event.rideType)
                }
                is AnalyticEvent.PastSessionDetail.ViewPastSessionDetail -> {
                    b("totalSessionCount", event.totalSessionCount)
                    b("sessionPosition", event.sessionPosition)
                    a("sessionDistance", event.sessionDistance)
                    c("sessionDate", event.sessionDate)
                    c("sessionLocation", event.sessionLocation)
                }
                is AnalyticEvent.PastSessionDetail.DeletePastSession -> {
                    // Uses plain "duration" and "distance" keys with no total or current prefix,
                    // the same keys DiscoverySessionClick uses.
                    a("topSpeed", event.topSpeed)
                    a("averageSpeed", event.averageSpeed)
                    b("duration", event.duration)
                    a("distance", event.distance)
                    c("createdLocation", event.createdLocation)
                    c("createdDate", event.createdDate)
                    c("rideType", event.rideType)
                }
                is AnalyticEvent.PastSessionDetail.ScrubSpeed -> {
                    b("index", event.index)
                    c("source", event.source)
                }
                is AnalyticEvent.Setting.ChangeName -> {
                    // ChangeName, ChangeRideType and ChangeMetric share the keys "from" and "to";
                    // only the logged event name tells them apart.
                    c("from", event.from)
                    c("to", event.to)
                }
                is AnalyticEvent.Setting.ChangeRideType -> {
                    c("from", event.from)
                    c("to", event.to)
                }
                is AnalyticEvent.Setting.ChangeMetric -> {
                    c("from", event.from)
                    c("to", event.to)
                }
                is AnalyticEvent.SessionRecording.PauseSession -> {
                    // Pause, Resume, Recenter and FinishSession report the in-progress session
                    // under "current" keys, unlike the "total" keys of Homepage events.
                    b("currentDuration", event.currentDuration)
                    a("currentDistance", event.currentDistance)
                }
                is AnalyticEvent.SessionRecording.ResumeSession -> {
                    b("currentDuration", event.currentDuration)
                    a("currentDistance", event.currentDistance)
                }
                is AnalyticEvent.SessionRecording.Recenter -> {
                    b("currentDuration", event.currentDuration)
                    a("currentDistance", event.currentDistance)
                }
                is AnalyticEvent.SessionRecording.FinishSession -> {
                    b("currentDuration", event.currentDuration)
                    a("currentDistance", event.currentDistance)
                    c("isSuccessful", event.isSuccessful)
                }
                is AnalyticEvent.DiscoverySession.DiscoverySessionClick -> {
                    b("duration", event.duration)
                    a("distance", event.distance)
                    a("averageSpeed", event.averageSpeed)
                }
                is AnalyticEvent.DiscoverySession.DiscoverySessionScroll -> {
                    b("dataSize", event.dataSize)
                }
                is AnalyticEvent.DiscoverySession.ScrubSpeed -> {
                    b("index", event.index)
                }
            }
        }

        // The logged name is the event's class simple name, so renaming a class renames the event.
        // PastSessionDetail.ScrubSpeed and DiscoverySession.ScrubSpeed both log as "ScrubSpeed";
        // only the "source" parameter tells them apart.
        firebaseAnalytics.logEvent(event.javaClass.simpleName, params.a)
    }
}
