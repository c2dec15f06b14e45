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
import i.o.x_2
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable
import u.Logger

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
   * Starts as EmptyDisposable so onCleared can dispose it before any subscription exists.
   */
  private var disposable: Disposable = EmptyDisposable.INSTANCE

  override fun onCleared() {
    disposable.dispose()
  }

  private val pastSessionConfigLiveData = x_2<PastSessionConfig>()
  val pastSessionConfigState: LiveData<PastSessionConfig> = pastSessionConfigLiveData

  /**
   * Converts and map [List]<[RecordedSession]> to [List]<[PastSessionSummary]>
   *
   * @param recordedSessions List of [RecordedSession] to convert to [PastSessionSummary]
   * @return List of [PastSessionSummary]
   */
  private fun RecordedSessionsViewModel.toPastSessionSummaries(recordedSessions: List<RecordedSession>)
      : List<PastSessionSummary> {
    // Keeps order and size; an empty list gives an empty list.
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
