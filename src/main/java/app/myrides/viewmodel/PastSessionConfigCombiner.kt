package app.myrides.viewmodel

import app.session.model.PastSessionSummary
import app.user.model.MeasureUnit
import io.reactivex.rxjava3.functions.BiFunction

/**
 * Combines the past session summaries and the measure unit into a past session config
 */
class PastSessionConfigCombiner<T1, T2, R>() : BiFunction<T1, T2, R> {

  /**
   * t1 must be the summary list and t2 the MeasureUnit. The List cast does not check element
   * types, so a wrong element type fails only when an element is read.
   */
  override fun apply(t1: T1, t2: T2): R {
    val measureUnit = t2 as MeasureUnit
    val pastRideSummary = t1 as List<PastSessionSummary>

    return RecordedSessionsViewModel.PastSessionConfig(
      pastRideSummary, measureUnit
    ) as R
  }
}
