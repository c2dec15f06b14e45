package app.myrides.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.analytics.firebase.FirebaseEventTracker
import app.firestore.model.FireStoreLocationsWrapper
import app.ride.listeners.MapDisplayWrapperAdapter
import app.ride.listeners.RideTypeUiAdapter
import app.ride.repository.SessionLocationRepository
import app.scheduler.SchedulerProvider
import app.session.model.DiscoverySession
import app.session.model.MapDisplayWrapper
import app.session.model.SessionDetailUiModel
import app.user.repository.UserFlagRepository
import app.core.data.repository.UserInfoRepository
import com.tordator.tracker.R
import androidx.lifecycle.MutableLiveData
import app.core.data.model.UserInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable
import logging.Logger

/**
 * View Model that displays a session that happened on a map
 * @param loadSessionLocationsRx Loads the locations of a session from [SessionLocationRepository]
 * @param adaptToMapDisplayWrapper Builds the [MapDisplayWrapper] from the session locations
 */
class SessionMapViewModel(
  loadSessionLocationsRx: SessionLocationRepository,
  adaptToMapDisplayWrapper: MapDisplayWrapperAdapter,
  adaptRideTypeToUiModel: RideTypeUiAdapter,
  userInfoRepository: UserInfoRepository,
  firebaseAnalyticFireEvent: FirebaseEventTracker,
  private val schedulers: SchedulerProvider,
  val userFlagRepository: UserFlagRepository,
  internal val logger: Logger
) : ViewModel() {

  /**
   * These private copies keep the constructor arguments reachable from the methods below.
   */
  private val loadSessionLocations = loadSessionLocationsRx
  private val mapDisplayWrapperAdapter = adaptToMapDisplayWrapper
  private val rideTypeUiAdapter = adaptRideTypeToUiModel
  private val userInfoRepository = userInfoRepository
  val analytics = firebaseAnalyticFireEvent

  /**
   * Starts as EmptyDisposable so onCleared can dispose it before any subscription exists.
   */
  private var disposable: Disposable = EmptyDisposable.INSTANCE

  override fun onCleared() {
    disposable.dispose()
  }

  /**
   * Internal so SessionInfoConsumer can publish to it; outside code reads sessionInfoState.
   */
  internal val sessionInfoLiveData = MutableLiveData<SessionDetailUiModel>()
  val sessionInfoState: LiveData<SessionDetailUiModel> = sessionInfoLiveData

  /**
   * Stays at white_dot until updateIconRes replaces it.
   */
  var defaultIconRes = R.drawable.white_dot
  val rideTypeIcon get() = defaultIconRes

  /**
   * Loads the session's locations and publishes them with its stats in the user's unit.
   */
  fun getSessionInfo(discoverySession: DiscoverySession) {
    disposable.dispose()
    disposable = Observable.combineLatest(
      loadSessionLocations(discoverySession.createdSessionId).map { toMapDisplayWrapper(discoverySession, it) }.toObservable(),
      userInfoRepository.observeUserInfo(),
      MapDisplayWrapperCombiner<MapDisplayWrapper, UserInfo, SessionDetailUiModel>(discoverySession)
    )
      .subscribeOn(schedulers.ioScheduler())
      .observeOn(schedulers.mainThreadScheduler())
      .doOnNext(::updateIconRes)
      .subscribeBy(onNext = SessionInfoConsumer(this), onError = ObserveSessionErrorHandler)
  }

  /**
   * Builds the [MapDisplayWrapper] of the session locations, keeping speeds up to the session's top speed.
   */
  private fun toMapDisplayWrapper(
    discoverySession: DiscoverySession,
    list: List<FireStoreLocationsWrapper>
  ): MapDisplayWrapper =
    mapDisplayWrapperAdapter.adapt(list, discoverySession.topSpeed)

  /**
   * Updates the Ride Type.
   *
   * @param sessionDetailUiModel [SessionDetailUiModel]
   */
  private fun updateIconRes(sessionDetailUiModel: SessionDetailUiModel) {
    // Always replaces the icon, unlike PastSessionDataConsumer, which keeps the old one on null.
    defaultIconRes = (rideTypeUiAdapter adapt sessionDetailUiModel.rideType).iconRes
  }

}
