/*
 * Turns a recorded session with its locations, plus the measure unit, into PastSessionData using
 * the adapters held by PastSessionDetailViewModel.
 */
package app.myrides.viewmodel

import app.recording.session.RecordedSessionWithLocations
import app.user.model.MeasureUnit
import io.reactivex.rxjava3.functions.BiFunction

/**
 * Combines a recorded session with its locations and the measure unit into past session data
 */
class PastSessionDataCombiner<T1, T2, R>(
  private val viewModel: PastSessionDetailViewModel
) : BiFunction<T1, T2, R> {

  override fun apply(t1: T1, t2: T2): R {
    val measureUnit = t2 as MeasureUnit
    val recordedSession = t1 as RecordedSessionWithLocations

    val pastSessionSummary = viewModel.pastSessionAdapter adapt recordedSession.session
    val latLngList = viewModel.latLngListAdapter adapt recordedSession.locations
    // The bounds are derived from the already adapted LatLng list, so that list must be built
    // first.
    val latLngBounds = viewModel.latLngBoundsAdapter adapt latLngList
    // Speeds are adapted against the summary's top speed, so the summary must be built before
    // them.
    val speedList =
      viewModel.speedListAdapter.adapt(recordedSession.locations, pastSessionSummary.topSpeed)

    return PastSessionDetailViewModel.PastSessionData(
      pastSessionSummary = pastSessionSummary,
      latLngs = latLngList,
      speedList = speedList,
      latLngBounds = latLngBounds,
      measureUnit = measureUnit
    ) as R
  }
}
