/*
 * Builds the session detail UI model from a map display wrapper and a user info, taking speed,
 * duration and distance from the discovery session given at construction.
 */
package app.myrides.viewmodel

import app.session.model.DiscoverySession
import app.session.model.MapDisplayWrapper
import app.session.model.SessionDetailUiModel
import app.user.model.MeasureUnit
import app.model2.RideType
import app.core.data.model.UserInfo
import io.reactivex.rxjava3.functions.BiFunction

/**
 * Combines the map display wrapper and the user info into a [SessionDetailUiModel]
 */
class MapDisplayWrapperCombiner<T1, T2, R>(
  private val discoverySession: DiscoverySession
) : BiFunction<T1, T2, R> {

  override fun apply(t1: T1, t2: T2): R {
    // The generic parameters are only cast, so the second argument must be a UserInfo and the
    // first a MapDisplayWrapper.
    val userInfo = t2 as UserInfo
    val mapDisplayWrapper = t1 as MapDisplayWrapper

    // discoverySession details
    val topSpeed = discoverySession.topSpeed
    val averageSpeed = discoverySession.averageSpeed
    val totalDuration = discoverySession.totalDuration
    val totalDistance = discoverySession.totalDistance
    // A session with no ride type shows as a motorized skateboard, and a user with no unit gets
    // miles.
    val rideType = discoverySession.rideType ?: RideType.MOTORIZED_SKATEBOARD

    // UserInfo details
    val measureUnit = userInfo.measureUnit ?: MeasureUnit.Mile

    return SessionDetailUiModel(
      topSpeed = topSpeed,
      averageSpeed = averageSpeed,
      duration = totalDuration,
      distance = totalDistance,
      measureUnit = measureUnit,
      rideType = rideType,
      mapDisplayWrapper = mapDisplayWrapper
    ) as R
  }
}
