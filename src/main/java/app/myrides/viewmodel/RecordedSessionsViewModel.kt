/*
 * Lists all recorded sessions as past session summaries paired with the user's measure unit,
 * deletes single sessions, and sends analytics events. loadPastSessions maps the repository's
 * sessions through the past session adapter and combines them with the unit stream via
 * PastSessionConfigCombiner. It then hands each PastSessionConfig to RecordedSessionsConsumer on
 * the main thread, and errors go to RecordingsErrorHandler. deleteSession runs the local delete on
 * the IO scheduler and tracks the deletion event only once the delete completes.
 */
package app.myrides.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.analytics.firebase.EventTracker
import app.recording.RecordedSession
import app.ride.listeners.PastSessionViewModelAdapter
import app.scheduler.SchedulerProvider
import app.session.MeasureUnitObserver
import app.session.RecordedSessionRepository
import app.session.SessionLocalStore
import app.session.model.PastSessionSummary
import app.user.model.MeasureUnit
import androidx.lifecycle.MutableLiveData
import app.util.ViewUtils
import com.tordator.analytic.event.AnalyticEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable
import logging.Logger

/**
 * Will show all [RecordedSession]s.
 *
 * @param observeAllRecordedSessions Show all [RecordedSession]s.
 * @param deleteRecordedSession Delete a local [RecordedSession].
 * @param observeMetricPreference Observe [MeasureUnit] changes.
 * @param adaptToPastSessionViewModel Adapt [RecordedSession] to [PastSessionSummary].
 */
class RecordedSessionsViewModel(
  private val observeAllRecordedSessions: RecordedSessionRepository,
  private val deleteRecordedSession: SessionLocalStore,
  private val observeMetricPreference: MeasureUnitObserver,
  adaptToPastSessionViewModel: PastSessionViewModelAdapter,
  fireEvent: EventTracker,
  private val schedulers: SchedulerProvider,
  val logger: Logger
) : ViewModel() {
  private val pastSessionAdapter = adaptToPastSessionViewModel
  private val analytics = fireEvent

  /**
   * Begins as the empty disposable so loadPastSessions and onCleared can always dispose it.
   */
  private var disposable: Disposable = EmptyDisposable.INSTANCE

  override fun onCleared() {
    disposable.dispose()
  }

  /**
   * Internal so classes in this module can write it; outside the module only the read-only
   * pastSessionConfigState is visible.
   */
  internal val pastSessionConfigLiveData = MutableLiveData<PastSessionConfig>()
  val pastSessionConfigState: LiveData<PastSessionConfig> = pastSessionConfigLiveData
  val mPastSessionList get() = pastSessionConfigState

  fun loadPastSessions() {
    // Disposing first makes a reload replace the current list subscription rather than run beside
    // it.
    disposable.dispose()
    // Once both streams have emitted, the combined stream emits a new config whenever the session
    // list or the unit changes.
    disposable = Observable.combineLatest(
      observeAllRecordedSessions.getRecordedSessions().toObservable().map { toPastSessionSummaries(it) },
      observeMetricPreference.observeMeasureUnit(),
      PastSessionConfigCombiner<List<PastSessionSummary>, MeasureUnit, PastSessionConfig>()
    )
      .subscribeOn(schedulers.ioScheduler())
      .observeOn(schedulers.mainThreadScheduler())
      .subscribeBy(onNext = RecordedSessionsConsumer(this), onError = RecordingsErrorHandler(this))
  }

  fun deleteSession(session: PastSessionSummary) {
    // The analytics event fires only on completion, so a failed delete is logged and not tracked.
    deleteRecordedSession.deleteSession(session.sessionId)
      .subscribeOn(schedulers.ioScheduler())
      .observeOn(schedulers.mainThreadScheduler())
      .subscribeBy(onError = DeleteSessionErrorLogger(this), onComplete = {
        analytics.track(AnalyticEvent.PastSessionDetail.DeletePastSession(
          session.topSpeed.toDouble(), session.averageSpeed.toDouble(), session.duration, session.distance,
          session.sessionAdditionalContext.createdLocation,
          ViewUtils.formatDate(session.sessionAdditionalContext.createdDate),
          session.sessionAdditionalContext.rideType))
      })
  }

  /**
   * Tracks opening a session's detail with the list size, the clicked position, and the session's
   * distance, formatted creation date and location.
   */
  fun trackPastSessionClickEvent(session: PastSessionSummary, index: Int, count: Int) {
    analytics.track(AnalyticEvent.PastSessionDetail.ViewPastSessionDetail(
      count, index, session.distance,
      ViewUtils.formatDate(session.sessionAdditionalContext.createdDate),
      session.sessionAdditionalContext.createdLocation))
  }

  /**
   * Converts and map [List]<[RecordedSession]> to [List]<[PastSessionSummary]>
   *
   * @param recordedSessions List of [RecordedSession] to convert to [PastSessionSummary]
   * @return List of [PastSessionSummary]
   */
  private fun RecordedSessionsViewModel.toPastSessionSummaries(recordedSessions: List<RecordedSession>)
      : List<PastSessionSummary> {
    // Each recorded session becomes one summary, in the same order, and an empty list gives an
    // empty list.
    return recordedSessions.map { pastSessionAdapter adapt it }
  }

  /**
   * Holds past session, conditioning to set up past session view
   */
  data class PastSessionConfig(
    val pastSessionSummaryList: List<PastSessionSummary>,
    val measureUnit: MeasureUnit
  )
}
