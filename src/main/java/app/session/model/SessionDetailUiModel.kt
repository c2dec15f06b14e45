/*
 * Holds the values a session detail screen shows: speeds, duration, distance, unit, ride type and
 * map display.
 */
package app.session.model

import app.user.model.MeasureUnit
import app.model2.RideType

data class SessionDetailUiModel(
    val topSpeed: Float,
    val averageSpeed: Float,
    val duration: Long,
    val distance: Double,
    val measureUnit: MeasureUnit,
    val rideType: RideType,
    val mapDisplayWrapper: MapDisplayWrapper
)
