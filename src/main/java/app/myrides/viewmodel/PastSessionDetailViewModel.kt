/*
 * Loads one recorded past session with its locations and keeps it in step with the user's measure
 * unit. loadSession combines the two streams on the IO scheduler. Each pair goes through
 * PastSessionDataCombiner, which uses this class's public adapters. PastSessionDataConsumer then
 * updates defaultIconRes and pastSessionLiveData on the main thread. Once both streams have
 * emitted, a new value is produced whenever either the session or the unit changes. An error ends
 * the subscription and goes to PastSessionErrorLogger.
 */
package app.myrides.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.analytics.firebase.FirebaseEventTracker
import app.ride.listeners.LatLngBoundsAdapter
import app.ride.listeners.LatLngListAdapter
import app.ride.listeners.PastSessionViewModelAdapter
import app.ride.listeners.RideTypeIconAdapter
import app.ride.listeners.SpeedListAdapter
import app.scheduler.SchedulerProvider
import app.session.MeasureUnitObserver
import app.session.RecordedSessionMapper
import app.session.model.PastSessionSummary
import app.user.model.MeasureUnit
import app.user.repository.UserFlagRepository
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.tordator.tracker.R
import androidx.lifecycle.MutableLiveData
import app.recording.session.RecordedSessionWithLocations
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable

class PastSessionDetailViewModel(
  private val observeRecordSessionWithLocation: RecordedSessionMapper,
  private val observeMetricPreference: MeasureUnitObserver,
  adaptToPastSessionViewModel: PastSessionViewModelAdapter,
  adaptToListOfLatLngs: LatLngListAdapter,
  adaptToLatLngBounds: LatLngBoundsAdapter,
  adaptToRideTypeIcon: RideTypeIconAdapter,
  adaptToSpeedList: SpeedListAdapter,
  firebaseAnalyticFireEvent: FirebaseEventTracker,
  val userFlagRepository: UserFlagRepository,
  private val schedulers: SchedulerProvider
) : ViewModel() {

  /**
   * PastSessionDataCombiner and PastSessionDataConsumer read these adapters through the view
   * model.
   */
  val pastSessionAdapter = adaptToPastSessionViewModel
  val latLngListAdapter = adaptToListOfLatLngs
  val latLngBoundsAdapter = adaptToLatLngBounds
  val rideTypeIconAdapter = adaptToRideTypeIcon
  val speedListAdapter = adaptToSpeedList
  private val analytics = firebaseAnalyticFireEvent
  val mAnalyticTracker get() = analytics

  private var disposable: Disposable = EmptyDisposable.INSTANCE

  /**
   * Stops the current loadSession subscription when the view model is destroyed.
   */
  override fun onCleared() {
    disposable.dispose()
  }

  val pastSessionLiveData = MutableLiveData<PastSessionData>()
  val pastSessionState: LiveData<PastSessionData> = pastSessionLiveData
  val mPastSessionData get() = pastSessionState

  /**
   * Stays white_dot until an emitted summary maps to an icon, and it is not reset when another
   * session is loaded.
   */
  var defaultIconRes = R.drawable.white_dot
  val mRideIcon get() = defaultIconRes

  fun loadSession(sessionId: String) {
    // Disposing first means that loading another session cancels the previous one, so only the
    // newest session reaches the LiveData.
    disposable.dispose()
    disposable = Observable.combineLatest(
      observeRecordSessionWithLocation(sessionId).toObservable(),
      observeMetricPreference.observeMeasureUnit(),
      PastSessionDataCombiner<RecordedSessionWithLocations, MeasureUnit, PastSessionData>(this)
    )
      .subscribeOn(schedulers.ioScheduler())
      .observeOn(schedulers.mainThreadScheduler())
      .subscribeBy(onNext = PastSessionDataConsumer(this), onError = PastSessionErrorLogger)
  }

  /**
   * Past session data
   */
  data class PastSessionData(
    val pastSessionSummary: PastSessionSummary,
    val latLngs: List<LatLng>,
    val speedList: List<Float>,
    val latLngBounds: LatLngBounds,
    val measureUnit: MeasureUnit
  )
}
