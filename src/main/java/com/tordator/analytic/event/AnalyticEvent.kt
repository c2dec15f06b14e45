/*
 * Defines every analytics event as a closed tree of types, grouped by the part of the app where
 * the event happens. Each leaf carries its own fields, and a leaf with no fields is a singleton
 * object. Because the root and its groups are sealed, a `when` over them can be exhaustive. Adding
 * a leaf means updating every such `when`.
 */
package com.tordator.analytic.event

/**
 * Subclasses must be declared in this package and module, so no other module can add events.
 */
sealed class AnalyticEvent {

    sealed class Onboarding : AnalyticEvent() {
        data class NameStepComplete(val name: String) : Onboarding()
        data class RideTypeComplete(val rideType: String) : Onboarding()
        data class MetricStepComplete(val metric: String) : Onboarding()
    }

    /**
     * Each setting change carries both the old and the new value, so the change can be read from
     * one event alone.
     */
    sealed class Setting : AnalyticEvent() {
        data class ChangeName(val from: String, val to: String) : Setting()
        data class ChangeRideType(val from: String, val to: String) : Setting()
        data class ChangeMetric(val from: String, val to: String) : Setting()
    }

    sealed class Homepage : AnalyticEvent() {
        data class StartSession(
            val totalDuration: Long,
            val totalDistance: Double,
            val rideType: String
        ) : Homepage()

        /**
         * This is the only Homepage event whose fields all have defaults. `ViewPastSessionList()`
         * gives duration 0, distance 0.0 and a null ride type.
         */
        data class ViewPastSessionList(
            val totalDuration: Long = 0,
            val totalDistance: Double = 0.0,
            val rideType: String? = null,
        ) : Homepage()

        data class ShowRatingPromptDialog(
            val totalDuration: Long,
            val totalDistance: Double,
            val rideType: String
        ) : Homepage()
    }

    sealed class SessionRecording : AnalyticEvent() {
        data class PauseSession(val currentDuration: Long, val currentDistance: Double) : SessionRecording()
        data class ResumeSession(val currentDuration: Long, val currentDistance: Double) : SessionRecording()
        data class Recenter(val currentDuration: Long, val currentDistance: Double) : SessionRecording()
        /**
         * The success flag is a String, so callers choose its exact text.
         */
        data class FinishSession(val isSuccessful: String, val currentDuration: Long, val currentDistance: Double) : SessionRecording()
    }

    sealed class PermissionRequest : AnalyticEvent() {
        data class RequestLocationPermission(val totalDuration: Long, val totalDistance: Double, val rideType: String) : PermissionRequest()
        /**
         * Outcome events without fields are single instances, so every send of this event is the
         * same object.
         */
        object RequestLocationPermissionGranted : PermissionRequest()
        object RequestLocationPermissionDenied : PermissionRequest()
        data class RequestLocationSetting(val totalDuration: Long, val totalDistance: Double, val rideType: String) : PermissionRequest()
        object RequestLocationSettingGranted : PermissionRequest()
        object RequestLocationSettingDenied : PermissionRequest()
    }

    sealed class PastSessionDetail : AnalyticEvent() {
        data class ViewPastSessionDetail(
            val totalSessionCount: Int,
            val sessionPosition: Int,
            val sessionDistance: Double,
            val sessionDate: String,
            val sessionLocation: String
        ) : PastSessionDetail()
        data class DeletePastSession(
            val topSpeed: Double,
            val averageSpeed: Double,
            val duration: Long,
            val distance: Double,
            val createdLocation: String,
            val createdDate: String,
            val rideType: String,
        ) : PastSessionDetail()
        /**
         * This shares its simple name with DiscoverySession.ScrubSpeed but is a separate type with
         * an extra source field, so code must name it as PastSessionDetail.ScrubSpeed.
         */
        data class ScrubSpeed(
            val index: Int,
            val source: String,
        ) : PastSessionDetail()
    }

    sealed class DiscoverySession : AnalyticEvent() {
        data class DiscoverySessionClick(
            val duration: Long,
            val distance: Double,
            val averageSpeed: Double
        ) : DiscoverySession()
        /**
         * The size is a Long, unlike the Int index and count fields elsewhere.
         */
        data class DiscoverySessionScroll(val dataSize: Long) : DiscoverySession()
        data class ScrubSpeed(val index: Int) : DiscoverySession()
    }
}
